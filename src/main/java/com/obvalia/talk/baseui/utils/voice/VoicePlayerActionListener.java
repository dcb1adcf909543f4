package com.obvalia.talk.baseui.utils.voice;

/**
 * Hears what a voice control view did with its voice.
 */
public interface VoicePlayerActionListener {
    void onVoicePlayerAction(VoicePlayerTagInterface owner, VoicePlayerAction action);
}
