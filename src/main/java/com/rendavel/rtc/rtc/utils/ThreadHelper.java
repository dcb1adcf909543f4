/*
 * Wraps one main-looper Handler and one single-thread executor shared by the whole process.
 */
package com.rendavel.rtc.rtc.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs RTC work on the main thread (post, postDelayed) or on one background thread (execute).
 */
public class ThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The single worker thread runs execute tasks one at a time in submission order; as a daemon
     * it does not keep the JVM from exiting.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtc-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
