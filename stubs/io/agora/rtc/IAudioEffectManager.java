// Stand-in for the Agora RTC SDK: plays sound effects; there is no media engine here, so each call fails.
package io.agora.rtc;

public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos);

    int stopEffect(int soundId);

    int stopAllEffects();

    int setEffectsVolume(double volume);
}
