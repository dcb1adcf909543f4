package com.rendavel.rtc.camerakit.capture;

import android.util.Log;

import com.obvalia.log.TKLog;

/**
 * The camera layer's log: d for progress, w for missing hardware, e for failures (also reported).
 */
public class CameraLog {
    private static final String TAG = "CameraEngine";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
        TKLog.info(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        TKLog.error(TAG, msg);
    }
}
