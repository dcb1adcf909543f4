package com.obvalia.talk.baseui.utils.voice;

/**
 * What a voice control view just did with its voice: started it, continued it after a pause,
 * paused it or stopped it.
 */
public enum VoicePlayerAction {
    kStart,
    kContinue,
    kPause,
    kStop
}
