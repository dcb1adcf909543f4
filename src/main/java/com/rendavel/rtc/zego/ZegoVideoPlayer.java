/*
 * Plays one media file through a Zego media player that is created on first use. open() or play()
 * records the path, and startPlayback() starts it and resumes from the base player's saved
 * position. release() stops and uninitialises the player, so the next call builds a new one. The
 * volume last set is kept so that unmuting restores it.
 */
package com.rendavel.rtc.zego;

import android.view.View;

import com.rendavel.rtc.rtc.player.BaseRtcPlayer;
import com.zego.zegoavkit2.ZegoMediaPlayer;

/**
 * Plays one member's media file for the Zego engine on a Zego media player. States: 2 playing,
 * 3 paused, 4 stopped.
 */
public class ZegoVideoPlayer extends BaseRtcPlayer {
    private static final int PLAYER_TYPE_PLAYER = 0;
    /**
     * Shared by every instance and incremented each time a player is created, so each new Zego
     * player is initialised with the next index. It never goes back down, even after release().
     */
    private static int nextIndex = 8;

    private ZegoMediaPlayer player;
    private String path;
    private int lastVolume = 100;

    public ZegoVideoPlayer() {
        super(null);
    }

    private ZegoMediaPlayer getPlayer() {
        if (player == null) {
            player = new ZegoMediaPlayer();
            player.init(PLAYER_TYPE_PLAYER, nextIndex++);
        }
        return player;
    }

    @Override
    public int open(String path, int volume) {
        this.path = path;
        lastVolume = volume;
        getPlayer().setVolume(volume);
        // Returns -1 for a null or empty path, but the volume is still applied, which creates the
        // player even then.
        return path == null || path.isEmpty() ? -1 : 0;
    }

    @Override
    public void play(String path, int duration, boolean flag) {
        this.path = path;
        startPlayback(flag);
    }

    @Override
    public void startPlayback(boolean bReplay) {
        if (path == null || path.isEmpty()) {
            // With no path nothing is started, and completion is reported with false instead.
            notifyComplete(false);
            return;
        }
        getPlayer().start(path, bReplay);
        // A position above 0 saved in the base player, for example from before an earlier stop, is
        // restored by seeking right after start.
        if (getPosition() > 0) {
            getPlayer().seekTo(getPosition());
        }
        setState(2);
    }

    @Override
    public void setMute(boolean mute) {
        // Unmuting restores lastVolume: setVolume(60), then mute, then unmute gives 60 again, not
        // 100.
        getPlayer().setVolume(mute ? 0 : lastVolume);
    }

    @Override
    public void prepare() {
    }

    @Override
    public int setVolume(int volume) {
        lastVolume = volume;
        getPlayer().setVolume(volume);
        return 0;
    }

    @Override
    public void stop() {
        // Until a player exists, stop and pause do nothing and leave the state unchanged.
        if (player != null) {
            player.stop();
            setState(4);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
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
        // Returns 0 until a player exists.
        return player == null ? 0 : player.getCurrentDuration();
    }

    @Override
    public void seek(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void release() {
        // player is set to null, so a later call through getPlayer() builds and initialises a new
        // one with a fresh index.
        if (player != null) {
            player.stop();
            player.uninit();
            player = null;
        }
        super.release();
    }
}
