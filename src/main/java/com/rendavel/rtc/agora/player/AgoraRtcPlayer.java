/*
 * Plays a media file through android.media.MediaPlayer. Each startPlayback discards any older
 * player and prepares a new one asynchronously. Once prepared, it seeks to the base class's stored
 * position if that is above 0, then starts and sets state 2. Completion or an error sets state 4
 * and reports the result through notifyComplete. Volume and mute are kept in fields and applied to
 * whichever player exists at the time.
 */
package com.rendavel.rtc.agora.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import com.rendavel.rtc.rtc.player.BaseRtcPlayer;

/**
 * Plays one member's media file for the Agora engine on a system media player, shown in the view
 * set (a SurfaceView) when there is one. States: 1 preparing, 2 playing, 3 paused, 4 stopped.
 */
public class AgoraRtcPlayer extends BaseRtcPlayer {
    private MediaPlayer player;
    private String path;
    private int volume = 100;
    private boolean muted;

    public AgoraRtcPlayer(Context context) {
        super(context);
    }

    @Override
    public int open(String path, int volume) {
        // open only records the path and volume; no player exists until startPlayback runs. A null
        // or empty path gives -1.
        this.path = path;
        this.volume = volume;
        return path == null || path.isEmpty() ? -1 : 0;
    }

    @Override
    public void play(String path, int duration, boolean flag) {
        this.path = path;
        startPlayback(flag);
    }

    @Override
    public void startPlayback(boolean bReplay) {
        // With no path, playback is reported as failed at once and no player is built.
        if (path == null || path.isEmpty()) {
            notifyComplete(false);
            return;
        }
        // Releasing first means a repeated start never leaves an older MediaPlayer unreleased.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Only a SurfaceView gives a holder to draw into; with any other view, or none, the
            // file plays without a picture.
            if (view instanceof SurfaceView) {
                player.setDisplay(((SurfaceView) view).getHolder());
            }
            player.setLooping(bReplay);
            applyVolume();
            player.setOnPreparedListener(mp -> {
                long position = getPosition();
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                mp.start();
                setState(2);
            });
            player.setOnCompletionListener(mp -> {
                setState(4);
                notifyComplete(true);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                setState(4);
                notifyComplete(false);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            setState(1);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            notifyComplete(false);
        }
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    @Override
    public void prepare() {
    }

    @Override
    public int setVolume(int volume) {
        this.volume = volume;
        applyVolume();
        return 0;
    }

    private void applyVolume() {
        if (player != null) {
            // Volume is clamped to 0..100 and then scaled to a fraction: 150 gives 1.0, 40 gives
            // 0.4, and while muted the result is 0 whatever the volume.
            float v = muted ? 0f : Math.max(0, Math.min(100, volume)) / 100f;
            player.setVolume(v, v);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // stop keeps the player object; to play again, startPlayback builds a new one.
            player.stop();
            setState(4);
        }
    }

    @Override
    public void pause() {
        // Pauses only while playing, so a call made before the prepared listener has started the
        // player is ignored and the state stays unchanged.
        if (player != null && player.isPlaying()) {
            player.pause();
            setState(3);
        }
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public long getDuration() {
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void seek(long position) {
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        releasePlayer();
        super.release();
    }
}
