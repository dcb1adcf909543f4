package com.obvalia.talk.baseservice.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays short raw sound effects and reads the media volume. Every play method starts a new
 * MediaPlayer for the raw resource and releases it when the sound ends or fails.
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

    public static void playRawSound(Context context, int rawResId) {
        play(context, rawResId);
    }

    /**
     * The media stream's volume index, 0 when muted or when there is no context.
     */
    public static int getVolume(Context context) {
        if (context == null) {
            return 0;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The media stream's volume as a share of its maximum, from 0 to 1.
     */
    public static float getRealVolume(Context context) {
        if (context == null) {
            return 0f;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0f;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }
}
