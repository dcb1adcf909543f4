package cn.cydevex.monitor;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Captures native (signal) crashes into files under logDir, which CrashUploadUtil uploads at the
 * next start. The capture itself lives in the native library "nativecrash"; when that library is
 * not part of the build, init only prepares the directory and native crashes go unrecorded.
 */
public class NativeCrashHandler {
    private static final String TAG = "NativeCrashHandler";
    private static final String LIBRARY = "nativecrash";

    /**
     * Directory the native handler writes crash files to; set before init.
     */
    public static String logDir;
    private static boolean initialized;
    private static boolean nativeLoaded;

    private NativeCrashHandler() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (!TextUtils.isEmpty(logDir)) {
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        try {
            System.loadLibrary(LIBRARY);
            nativeLoaded = true;
        } catch (Throwable e) {
            Log.w(TAG, "native crash capture unavailable: " + e.getMessage());
        }
    }

    public static boolean isNativeCaptureEnabled() {
        return nativeLoaded;
    }
}
