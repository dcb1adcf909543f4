/*
 * Keeps a pool of Zego media players: idle ones wait in a list and busy ones are mapped by the
 * caller's id, at most one player per id. play takes an idle player or creates one, stop and
 * stopAll return players to the idle list, and an end or error on a player returns it through
 * onEnded and tells the PlayerCallback. Every change to the two collections happens in a
 * synchronized method, under this object's lock. release uninitialises every pooled player.
 */
package com.rendavel.rtc.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays sound effects, each under the caller's id, on media players that are reused once an
 * effect ends. Ends are reported through the PlayerCallback.
 */
public class ZegoRecyclerPlayer {

    public interface PlayerCallback {
        void onPlayFinished(int id);
    }

    private static final int PLAYER_TYPE_AUX = 1;

    private final List<ZegoMediaPlayer> idle = new ArrayList<>();
    private final Map<Integer, ZegoMediaPlayer> playing = new HashMap<>();
    private PlayerCallback playerCallback;
    /**
     * Applied to each player as play starts it and to all playing players by setVolume, so later
     * effects keep the last volume set.
     */
    private int volume = 100;
    private int created;

    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Starts path under id, replacing what that id was playing. Returns 0 when started, -1 for an
     * empty path.
     */
    public synchronized int play(String path, final int id, boolean replay) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        // Stopping first puts the id's old player back on the idle list, which is then taken from
        // its end, so replacing an effect reuses that same player. Example: play("a", 7) then
        // play("b", 7) stops a's player and starts b on it.
        stop(id);
        ZegoMediaPlayer player = idle.isEmpty() ? create() : idle.remove(idle.size() - 1);
        player.setVolume(volume);
        // A fresh listener bound to this id and player lets onEnded tell a current end from a
        // stale one.
        player.setEventWithIndexCallback(new EndListener(id, player));
        playing.put(id, player);
        player.start(path, replay);
        return 0;
    }

    /**
     * Stops the effect playing under id. Returns 0 when one was playing, -1 otherwise.
     */
    public synchronized int stop(int id) {
        ZegoMediaPlayer player = playing.remove(id);
        if (player == null) {
            return -1;
        }
        player.stop();
        idle.add(player);
        return 0;
    }

    public synchronized void stopAll() {
        // Removing through the iterator keeps the walk over the map valid while emptying it.
        Iterator<Map.Entry<Integer, ZegoMediaPlayer>> it = playing.entrySet().iterator();
        while (it.hasNext()) {
            ZegoMediaPlayer player = it.next().getValue();
            player.stop();
            idle.add(player);
            it.remove();
        }
    }

    public synchronized void setVolume(int volume) {
        this.volume = volume;
        for (ZegoMediaPlayer player : playing.values()) {
            player.setVolume(volume);
        }
    }

    /**
     * How many effects are playing.
     */
    public synchronized int getCount() {
        return playing.size();
    }

    public synchronized void release() {
        // After stopAll every player is idle, so the loop uninitialises all of them.
        stopAll();
        for (ZegoMediaPlayer player : idle) {
            player.uninit();
        }
        idle.clear();
    }

    private ZegoMediaPlayer create() {
        ZegoMediaPlayer player = new ZegoMediaPlayer();
        // created gives each new player its own index, counting up from 0.
        player.init(PLAYER_TYPE_AUX, created++);
        return player;
    }

    private synchronized void onEnded(int id, ZegoMediaPlayer player) {
        // Only the player still registered for the id counts; a replaced one is already idle.
        if (playing.get(id) != player) {
            return;
        }
        playing.remove(id);
        idle.add(player);
        // The callback runs while this object's lock is held.
        PlayerCallback callback = playerCallback;
        if (callback != null) {
            callback.onPlayFinished(id);
        }
    }

    private class EndListener implements IZegoMediaPlayerWithIndexCallback {
        private final int id;
        private final ZegoMediaPlayer player;

        EndListener(int id, ZegoMediaPlayer player) {
            this.id = id;
            this.player = player;
        }

        @Override
        public void onPlayEnd(int index) {
            // A normal end and an error free the player the same way; the index is ignored since
            // the listener already holds its id and player.
            onEnded(id, player);
        }

        @Override
        public void onPlayError(int errorCode, int index) {
            onEnded(id, player);
        }

        @Override
        public void onPlayStart(int index) {
        }

        @Override
        public void onVideoBegin(int index) {
        }

        @Override
        public void onAudioBegin(int index) {
        }

        @Override
        public void onBufferBegin(int index) {
        }

        @Override
        public void onBufferEnd(int index) {
        }

        @Override
        public void onPlayPause(int index) {
        }

        @Override
        public void onPlayResume(int index) {
        }

        @Override
        public void onPlayStop(int index) {
        }

        @Override
        public void onProcessInterval(long timestamp, int index) {
        }

        @Override
        public void onSeekComplete(int result, long millisecond, int index) {
        }

        @Override
        public void onSnapshot(Bitmap bmp, int index) {
        }

        @Override
        public void onLoadComplete(int index) {
        }

        @Override
        public void onReadEOF(int index) {
        }
    }
}
