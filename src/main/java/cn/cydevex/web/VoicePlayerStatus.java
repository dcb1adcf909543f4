package cn.cydevex.web;

/**
 * Play state of the web page's audio players.
 */
public enum VoicePlayerStatus {
    kIdle,
    kPreparing,
    kPlaying,
    kPause,
    kComplete
}
