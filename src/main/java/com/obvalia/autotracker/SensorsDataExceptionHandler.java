/*
 * Installs a process-wide uncaught-exception handler that, when crash tracking is on, records an
 * AppCrashed event holding the stack trace of the throwable and each cause in its chain. It then
 * saves session timing state, flushes pending events synchronously and passes the crash on.
 * install() puts this handler in front of whatever default handler existed. enableCrashTrack()
 * takes effect for any later crash because the flag is read only inside uncaughtException. After a
 * fixed pause the saved previous handler receives the crash, or the process is killed if there was
 * none.
 */
package com.obvalia.autotracker;

import android.os.SystemClock;
import android.text.TextUtils;

import com.obvalia.autotracker.data.DbAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

class SensorsDataExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static SensorsDataExceptionHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static boolean crashTrackEnabled;

    /**
     * Captures the prior default handler before replacing it, so the crash can still be passed
     * down the chain afterwards.
     */
    private SensorsDataExceptionHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    static void enableCrashTrack() {
        SensorsDataExceptionHandler.crashTrackEnabled = true;
    }

    /**
     * The null check inside a synchronized method means repeated calls create one instance and
     * register it once.
     */
    static synchronized void install() {
        if (instance == null) {
            instance = new SensorsDataExceptionHandler();
        }
    }

    private void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
            //杀死该应用进程
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (crashTrackEnabled) {
                try {
                    JSONObject messageProp = new JSONObject();
                    try {
                        final StringWriter writer = new StringWriter();
                        final PrintWriter printWriter = new PrintWriter(writer);
                        ex.printStackTrace(printWriter);
                        // Walks the cause chain to its end, appending each cause's trace to the
                        // same writer after the top-level trace.
                        Throwable cause = ex.getCause();
                        while (cause != null) {
                            cause.printStackTrace(printWriter);
                            cause = cause.getCause();
                        }
                        printWriter.close();
                        messageProp.put("app_crashed_reason", writer.toString());
                    } catch (Exception e) {
                        SALog.printStackTrace(e);
                    }
                    // Tracked even when building the reason failed, in which case the event
                    // carries empty properties.
                    SensorsDataAPI.sharedInstance().trackEvent(EventType.TRACK, "AppCrashed", messageProp, null);
                } catch (Exception e) {
                    SALog.printStackTrace(e);
                }
            }

            // With no stored app-end data the start time is committed using elapsedRealtime;
            // otherwise the end time is committed using wall-clock milliseconds.
            if (TextUtils.isEmpty(DbAdapter.getInstance().getAppEndData())) {
                DbAdapter.getInstance().commitAppStartTime(SystemClock.elapsedRealtime());
            } else {
                DbAdapter.getInstance().commitAppEndTime(System.currentTimeMillis());
            }
            if (SensorsDataAPI.sharedInstance().isMultiProcess()) {
                DbAdapter.getInstance().commitSubProcessFlushState(false);
            }
            DbAdapter.getInstance().commitActivityCount(0);

            // The synchronous flush and the 500 ms pause both finish before control passes to the
            // previous handler or the process is killed.
            SensorsDataAPI.sharedInstance().flushSync();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                SALog.printStackTrace(e);
            }
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, ex);

            } else {
                killProcess();
            }
        } catch (Exception e) {
            // A failure anywhere above still forwards the crash or kills the process, so an error
            // in tracking does not stop the crash from being passed on.
            SALog.printStackTrace(e);
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                killProcess();
            }
        }
    }
}
