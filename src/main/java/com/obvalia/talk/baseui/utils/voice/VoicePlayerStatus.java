package com.obvalia.talk.baseui.utils.voice;

/**
 * The states of VoicePlayer; kComplete is also sent as an Event when a voice finishes.
 */
public enum VoicePlayerStatus {
    kIdle,
    kPreparing,
    kPlaying,
    kPause,
    kComplete
}
