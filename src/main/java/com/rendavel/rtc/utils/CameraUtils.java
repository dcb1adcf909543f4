package com.rendavel.rtc.utils;

import android.hardware.Camera;

/**
 * Camera facts the face renderer needs.
 */
public class CameraUtils {

    /**
     * The sensor orientation in degrees of the camera facing this way (1 front, 0 back); 270 for
     * the front and 90 for the back when the device has no such camera.
     */
    public static int getCameraOrientation(int facing) {
        int wanted = facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return info.orientation;
            }
        }
        return facing == 1 ? 270 : 90;
    }
}
