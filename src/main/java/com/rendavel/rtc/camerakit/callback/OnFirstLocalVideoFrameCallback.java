package com.rendavel.rtc.camerakit.callback;

/**
 * Told once when the first local camera frame has been captured and sent on.
 */
public interface OnFirstLocalVideoFrameCallback {
    void onFirstFrameSent();

    /**
     * The frame's size is not needed by every listener; by default this is onFirstFrameSent.
     */
    default void onFirstLocalVideoFrame(int width, int height) {
        onFirstFrameSent();
    }
}
