package com.rendavel.rtc.camerakit.capture;

/**
 * Which camera API captures: camera1, camera2, or camera2 falling back to camera1.
 */
public enum CameraVern {
    ONE,
    TWO,
    ALL
}
