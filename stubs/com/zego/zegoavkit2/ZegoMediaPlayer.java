// Stand-in for the Zego live room SDK: the media player; there is no media engine here, so nothing plays (duration and position 0).
package com.zego.zegoavkit2;

public class ZegoMediaPlayer {
    private IZegoMediaPlayerWithIndexCallback callback;
    private int volume = 100;

    public void init(int playerType, int playerIndex) {
    }

    public void uninit() {
    }

    public void release() {
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setPlayerType(int type) {
    }

    /** Nothing plays here. */
    public void start(String path, boolean repeat) {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(long millisecond) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentDuration() {
        return 0;
    }
}
