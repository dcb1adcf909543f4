/*
 * Contract for audio playback: music played by path, and sound effects keyed by int sound id with
 * loop and publish flags. It also offers queries for position, duration, volume and the count of
 * playing effects, and several calls take an RtcCallback.
 */
package com.rendavel.classroom.base.bridge.callback;

import com.rendavel.rtc.callback.RtcCallback;

public interface AudioMixCallback {
    void playMusic(String path, RtcCallback callback);
    int stopAllEffects();
    int getEngineParam(int soundId);
    int playEffect(int soundId, String filePath, boolean loop, boolean publish, RtcCallback callback);
    int setEffectParam(int volume);
    void stopMusic();
    void playResourceFromEngine(int soundId, String filePath, boolean publish, RtcCallback callback);
    int getPlayingEffectCount();
    int pauseEffect(int soundId);
    int getCurrentPosition();
    long getDuration();
    @Deprecated
    long getLegacyPosition();
    int getAudioMixVolume();

    void bindEngineCallback(int soundId, RtcCallback callback);
}
