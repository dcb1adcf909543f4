package com.rendavel.rtc.camerakit.capture;

/**
 * Layout of a captured frame's bytes.
 */
public enum PixelFormat {
    NV21,
    I420,
    RGBA_8888
}
