package cn.weldalor.push.service;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the push connection (tag "push"). With arguments the message is a String.format pattern.
 */
public class L {

    private static final String TAG = "push";

    private L() {
    }

    public static void log(String message, Object... args) {
        String text = message;
        if (args != null && args.length > 0) {
            try {
                text = String.format(Locale.US, message, args);
            } catch (RuntimeException e) {
                text = message;
            }
        }
        Log.d(TAG, text);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, "push error", throwable);
    }
}
