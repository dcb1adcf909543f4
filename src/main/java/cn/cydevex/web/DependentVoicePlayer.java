/*
 * Plays one url on a MediaPlayer of its own, repeating it a set number of times, and reports
 * status changes to one listener. play builds a new player, announces kPreparing and prepares it
 * asynchronously. The prepared, completion and error callbacks then move the status to kPlaying
 * and back to kIdle through release. Each callback first checks that its player is still the
 * current one, so events from a replaced or stopped player are ignored.
 */
package cn.cydevex.web;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

import com.obvalia.utils.LogEx;

/**
 * A player of its own for one page sound (audio.startv2, sound effects), so several can play at
 * once. It plays the url loopCount more times after the first; when it ends the listener hears
 * kIdle and isCompleted() or isError() tells how it ended.
 */
public class DependentVoicePlayer {

    private MediaPlayer mediaPlayer;
    private VoicePlayerStatus status = VoicePlayerStatus.kIdle;
    private WebBridge.OnStatusChangedListener listener;
    private boolean completed;
    private boolean error;
    private int remainingLoops;

    public void setListener(WebBridge.OnStatusChangedListener listener) {
        this.listener = listener;
    }

    public void play(Activity activity, String url, int loopCount) {
        // Drops any earlier sound without telling the listener, so a replaced sound does not
        // report kIdle.
        release(false);
        completed = false;
        error = false;
        // Counts the extra plays after the first, and negative counts become 0, so loopCount 2
        // plays the url three times.
        remainingLoops = Math.max(0, loopCount);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(activity.getApplicationContext(), Uri.parse(url));
            player.setOnPreparedListener(mp -> {
                // The status check ignores a prepare that finishes after the sound was stopped or
                // replaced.
                if (mp == mediaPlayer && status == VoicePlayerStatus.kPreparing) {
                    mp.start();
                    setStatus(VoicePlayerStatus.kPlaying);
                }
            });
            player.setOnCompletionListener(mp -> {
                if (mp != mediaPlayer) {
                    return;
                }
                // Each completion with loops left rewinds and restarts while counting down; at
                // zero the sound is marked completed and released.
                if (remainingLoops > 0) {
                    remainingLoops--;
                    mp.seekTo(0);
                    mp.start();
                } else {
                    completed = true;
                    release(true);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) {
                    LogEx.error("DependentVoicePlayer error " + what + "/" + extra);
                    error = true;
                    release(true);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            setStatus(VoicePlayerStatus.kPreparing);
            player.prepareAsync();
        } catch (Exception e) {
            LogEx.error("DependentVoicePlayer play failed: " + e.getMessage());
            error = true;
            // Resets quietly, then announces kIdle itself, so the listener hears exactly one kIdle
            // whether or not kPreparing had already been sent.
            release(false);
            setStatus(VoicePlayerStatus.kIdle);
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
        release(true);
    }

    public VoicePlayerStatus getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isError() {
        return error;
    }

    private void release(boolean notify) {
        // The field is cleared before the player is torn down, so callbacks still queued for it
        // fail their identity checks.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                LogEx.error("DependentVoicePlayer release failed: " + e.getMessage());
            }
        }
        // notify chooses between telling the listener and setting kIdle quietly; a player that is
        // already idle stays silent.
        if (status != VoicePlayerStatus.kIdle) {
            if (notify) {
                setStatus(VoicePlayerStatus.kIdle);
            } else {
                status = VoicePlayerStatus.kIdle;
            }
        }
    }

    private void setStatus(VoicePlayerStatus newStatus) {
        status = newStatus;
        if (listener != null) {
            listener.onStatusChanged(newStatus);
        }
    }
}
