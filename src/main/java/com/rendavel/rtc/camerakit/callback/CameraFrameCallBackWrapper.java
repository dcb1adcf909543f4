package com.rendavel.rtc.camerakit.callback;

import com.rendavel.rtc.camerakit.capture.CameraEngine;

/**
 * A video source that captures from the camera: its failure and first-frame callbacks, and who
 * else receives its frames.
 */
public interface CameraFrameCallBackWrapper {
    void release();

    OpenCameraFailureCallback getOpenCameraFailureCallback();

    void setOpenCameraFailureCallback(OpenCameraFailureCallback callback);

    OnFirstLocalVideoFrameCallback getFirstLocalVideoFrameCallback();

    default OnFirstLocalVideoFrameCallback getFirstFrameCallback() {
        return getFirstLocalVideoFrameCallback();
    }

    /**
     * The receiver of this source's captured frames; the source itself when it takes them.
     */
    default CameraEngine.Callback getFrameCallback() {
        return this instanceof CameraEngine.Callback ? (CameraEngine.Callback) this : null;
    }
}
