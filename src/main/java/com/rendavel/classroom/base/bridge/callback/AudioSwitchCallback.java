/*
 * Per-uid switches for enabling and subscribing audio, each returning an int.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface AudioSwitchCallback {
    int setAudioEnabled(long uid, boolean audioEnabled);
    int setAudioSubscribed(long uid, boolean audioSubscribed);
}
