package cn.cydevex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Short raw sound effects and the media volume, for the web bridge and the screens that import
 * it from here (com.obvalia.talk.baseservice.util.PlaySoundUtil offers the same calls). Each play
 * starts its own MediaPlayer, released when the sound ends or fails.
 */
public class PlaySoundUtil {

    public static void play(Context context, int rawResId) {
        if (context == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            return true;
        });
        player.start();
    }

    public static void playSound(Context context, int rawResId) {
        play(context, rawResId);
    }

    public static void d(Context context, int rawResId) {
        play(context, rawResId);
    }

    /**
     * The media stream's volume index; 0 when muted or without a context.
     */
    public static int getVolume(Context context) {
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The media stream's volume as a share of its maximum, 0 to 1.
     */
    public static float getRealVolume(Context context) {
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0f : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }
}
