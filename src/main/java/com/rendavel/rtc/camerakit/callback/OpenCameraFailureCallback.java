package com.rendavel.rtc.camerakit.callback;

/**
 * Told when the camera could not be opened.
 */
public interface OpenCameraFailureCallback {
    void onOpenCameraFailure(Throwable throwable);
}
