package com.obvalia.autotracker.util;

/**
 * Logging of the tracker's page and view code, written through the app's LogEx under the
 * "[AutoTrack]" prefix.
 */
public class LogEx {
    private static final String PREFIX = "[AutoTrack] ";

    private LogEx() {
    }

    public static void debug(String msg) {
        com.obvalia.utils.LogEx.debug(PREFIX + msg);
    }

    public static void log(String msg) {
        com.obvalia.utils.LogEx.debug(PREFIX + msg);
    }

    public static void error(String msg) {
        com.obvalia.utils.LogEx.error(PREFIX + msg);
    }
}
