/*
 * Told when a classroom sound starts playing and when it stops.
 */
package com.rendavel.classroom.old.listeners;

public interface OnPhotoAudioStatusChanged {
    void onStarted();

    void onStopped();
}
