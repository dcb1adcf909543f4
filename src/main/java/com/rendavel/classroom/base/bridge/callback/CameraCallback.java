/*
 * Camera switches: enabling returns a boolean, and setPaused takes a frontCamera flag and returns
 * an int.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface CameraCallback {
    boolean setCameraEnabled(boolean enabled);

    int setPaused(boolean frontCamera);
}
