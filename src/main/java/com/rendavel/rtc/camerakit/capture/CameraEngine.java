package com.rendavel.rtc.camerakit.capture;

import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;

/**
 * A camera capture: started and stopped with a result, it passes each frame to the filter, then
 * to the callback.
 */
public interface CameraEngine {

    void start(Result r);

    void stop(Result r);

    void setCaptureParams(CaptureParams params);

    void setOpenCameraFailureCallback(OpenCameraFailureCallback callback);

    void setCallback(Callback callback);

    void setFilter(Filter filter);

    interface Result {
        void onResult(boolean result);
    }

    interface Callback {
        void onFrame(byte[] data, PixelFormat format, int width, int height);
    }

    interface Filter {
        void filter(byte[] data, int width, int height, int top, PixelFormat format);
    }
}
