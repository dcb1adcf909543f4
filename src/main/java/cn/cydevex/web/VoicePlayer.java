/*
 * Holds one process-wide MediaPlayer for url audio and tracks its status, error flag and loop
 * setting. play releases whatever was playing, builds a new player and announces kPreparing; the
 * player's callbacks then move the status to kPlaying, kComplete and kIdle. setStatus forwards
 * each change only when the listener's url equals the current url, so a listener set for one sound
 * stays silent while another plays. The loop setting persists across play calls.
 */
package cn.cydevex.web;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.utils.LogEx;

/**
 * The single player for audio a web page (or a screen) plays by url: one url at a time, with
 * pause, resume and loop. The listener set for the current url is told every status change;
 * playing another url stops the previous one.
 */
public class VoicePlayer {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile VoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private String url = "";
    private VoicePlayerStatus status = VoicePlayerStatus.kIdle;
    private boolean error;
    private boolean loop;
    private String listenerUrl;
    private WebBridge.OnStatusChangedListener listener;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    public static VoicePlayer instance() {
        return getInstance();
    }

    /**
     * The listener hears about the player only while url is the one playing.
     */
    public void setListener(String url, WebBridge.OnStatusChangedListener listener) {
        // Only one listener is kept; a new call replaces both the previous listener and its url.
        this.listenerUrl = url;
        this.listener = listener;
    }

    public void play(Context context, String url) {
        // A null context or an empty url does nothing and leaves any current sound playing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // release runs before url changes, so the old sound's kIdle reaches the old sound's
        // listener and not the new one.
        release();
        this.url = url;
        error = false;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setDataSource(context.getApplicationContext(), Uri.parse(url));
            // Carries the flag from setLoop into each new player.
            player.setLooping(loop);
            player.setOnPreparedListener(mp -> {
                if (mp == mediaPlayer && status == VoicePlayerStatus.kPreparing) {
                    mp.start();
                    setStatus(VoicePlayerStatus.kPlaying);
                }
            });
            player.setOnCompletionListener(mp -> {
                // A looping player never finishes here; a finished one reports kComplete, then
                // kIdle from release.
                if (mp == mediaPlayer && !mp.isLooping()) {
                    setStatus(VoicePlayerStatus.kComplete);
                    release();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) {
                    LogEx.error("VoicePlayer error " + what + "/" + extra + " " + this.url);
                    error = true;
                    release();
                }
                // Returning true marks the error handled, so MediaPlayer skips the completion
                // listener.
                return true;
            });
            setStatus(VoicePlayerStatus.kPreparing);
            player.prepareAsync();
        } catch (Exception e) {
            LogEx.error("VoicePlayer play failed: " + e.getMessage());
            error = true;
            // The listener hears kIdle here only if kPreparing had already been announced.
            release();
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Applies to the sound already playing as well as to later plays.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    public void pause() {
        if (mediaPlayer != null && status == VoicePlayerStatus.kPlaying) {
            mediaPlayer.pause();
            setStatus(VoicePlayerStatus.kPause);
        }
    }

    public void resume() {
        if (mediaPlayer != null && status == VoicePlayerStatus.kPause) {
            mediaPlayer.start();
            setStatus(VoicePlayerStatus.kPlaying);
        }
    }

    public void stop() {
        release();
    }

    /**
     * The last url passed to play; stop does not clear it, and it is empty before any play.
     */
    public String getUrl() {
        return url;
    }

    public VoicePlayerStatus getStatus() {
        return status;
    }

    /**
     * Whether the last play ended with an error.
     */
    public boolean isError() {
        return error;
    }

    /**
     * The field is cleared first, so callbacks still queued for the old player fail their identity
     * checks.
     */
    private void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                LogEx.error("VoicePlayer release failed: " + e.getMessage());
            }
        }
        if (status != VoicePlayerStatus.kIdle) {
            setStatus(VoicePlayerStatus.kIdle);
        }
    }

    private void setStatus(VoicePlayerStatus newStatus) {
        status = newStatus;
        WebBridge.OnStatusChangedListener l = listener;
        // TextUtils.equals treats two nulls as equal and treats a null against a url as different.
        if (l != null && TextUtils.equals(listenerUrl, url)) {
            l.onStatusChanged(newStatus);
        }
    }
}
