package com.obvalia.autotracker;

import android.util.Log;

/**
 * Logging of the tracker. Errors always go to logcat; debug lines only once enabled.
 */
public class SALog {
    private static final String TAG = "SA.AutoTracker";
    private static boolean enabled = false;

    private SALog() {
    }

    static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    static boolean isLogEnabled() {
        return enabled;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            Log.e(TAG, "tracker error", e);
        }
    }
}
