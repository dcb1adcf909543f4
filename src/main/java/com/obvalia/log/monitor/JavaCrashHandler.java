/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each uncaught
 * throwable into a crash report. reportCrash renders the stack trace and a dump of every live
 * thread's stack, then hands them to MonitorLog for upload. A timer task then writes the same data
 * to a file under logDir unless the upload listener has already reported success. It then checks a
 * pair of persisted timestamps: for repeated crashes with an activity on top it shows a SafeDialog
 * offering to clear app data, otherwise it finishes all activities and kills the process.
 */
package com.obvalia.log.monitor;

import android.app.Activity;
import android.os.Looper;

import com.obvalia.log.LogConfig;
import com.obvalia.log.LogReporter;
import com.obvalia.log.MonitorLog;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.log.safe.SafeDialog;
import com.obvalia.log.safe.SafeUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Util;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static JavaCrashHandler instance;

    /**
     * Root directory for saved crash files, each placed in a subfolder named after the app's
     * version name. While this is null, reportCrash returns at once and the crash is neither
     * uploaded nor saved.
     */
    public static String logDir;

    private JavaCrashHandler(){
    }

    /**
     * Names each saved crash file. Hyphens replace colons so the time part reads like 14-05-09 and
     * stays usable as a file name. Two crashes saved within the same second get the same name, and
     * the later write overwrites the earlier file.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    // Returns true when this crash follows the previous one within five minutes.
    private boolean isRepeatedCrash() {
        // Two timestamps persisted per app type: crash_time holds the most recent crash and
        // last_crash_time the one before it, with -1 meaning unset.
        String lastCrashTimeKey = AppHelper.getAppTypeName() + "_last_crash_time";
        String crashTimeKey = AppHelper.getAppTypeName() + "_crash_time";

        long lastCrashTime = AppInstanceHelper.getHelper().getAccount().getLong(lastCrashTimeKey, -1);
        long crashTime = AppInstanceHelper.getHelper().getAccount().getLong(crashTimeKey, -1);

        // Trace: the first crash stores crash_time and returns false. The second crash shifts that
        // value into last_crash_time. A third crash within 300000 ms (five minutes) of
        // last_crash_time, the first of the three, resets both keys and returns true.
        if (crashTime == -1) {
            AppInstanceHelper.getHelper().getAccount().edit().putLong(crashTimeKey, System.currentTimeMillis()).commit();
        } else {
            if (lastCrashTime != -1 && (System.currentTimeMillis() - lastCrashTime) <= 5 * 60 * 1000) {
                // Resetting both keys to -1 makes the next crash start a fresh sequence instead of
                // counting as repeated straight away.
                AppInstanceHelper.getHelper().getAccount().edit().putLong(lastCrashTimeKey, -1).commit();
                AppInstanceHelper.getHelper().getAccount().edit().putLong(crashTimeKey, -1).commit();
                return true;
            }
            // The window slides: the previous crash becomes the reference point that the next
            // crash is measured against.
            AppInstanceHelper.getHelper().getAccount().edit().putLong(lastCrashTimeKey, crashTime).commit();
            AppInstanceHelper.getHelper().getAccount().edit().putLong(crashTimeKey, System.currentTimeMillis()).commit();
        }
        return false;
    }

    /**
     * Builds one JSON string per live thread: a name/id header line, one indented
     * class.method(file:line) line per frame, and a trailing blank line.
     */
    private static JSONArray collectThreadStacks() {
        JSONArray array = new JSONArray();
        Iterator iter = Thread.getAllStackTraces().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Thread key = (Thread) entry.getKey();
            StackTraceElement[] value = (StackTraceElement[]) entry.getValue();
            StringBuilder builder = new StringBuilder();
            builder.append("name:" + key.getName() + " id:" + key.getId() + "\n");
            for (int i = 0; i < value.length; i++) {
                builder.append("    " + value[i].getClassName() + "." + value[i].getMethodName() + "(" + value[i].getFileName() + ":" + value[i].getLineNumber() + ")" + "\n");
            }
            builder.append("\n");
            array.put(builder.toString());
        }

        return array;
    }

    /**
     * The lock is only taken while the instance is still unset; the second check inside it stops
     * two racing first callers from each creating a handler.
     */
    public static JavaCrashHandler getInstance() {
        if (instance == null) {
            synchronized (JavaCrashHandler.class) {
                if (instance == null)
                    instance = new JavaCrashHandler();
            }
        }

        return instance;
    }

    private static String generateReportId() {
        // A random prefix in 0..9999 joined to the epoch milliseconds, e.g. 4821_ followed by the
        // millis. The uploaded report and any locally saved copy carry the same id.
        return new Random().nextInt(10000) + "_" + System.currentTimeMillis();
    }

    /**
     * Runs on the crashing thread. It only starts the upload. The timer thread then handles the
     * local fallback, the repeat check and the process exit.
     */
    private void reportCrash(Throwable e) {
        if (logDir == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = writer.toString();
        builder.append(result);

        final String crashInfo = builder.toString();
        final JSONArray otherInfo = collectThreadStacks();
        final String reportId = generateReportId();

        // Written by the upload listener's success callback and read by the timer thread.
        // AtomicBoolean makes that write visible across the two threads.
        final AtomicBoolean reported = new AtomicBoolean(false);

        // onError is ignored: a failed upload simply leaves reported false, so the timer task
        // saves the crash locally.
        MonitorLog.reportOtherInfo(crashInfo, otherInfo, reportId, new LogReporter.OnLogReportListener() {
            @Override
            public void onSuccess(List<LogConfig> configs, Map<String, Object> whitelist) {
                reported.set(true);
            }

            @Override
            public void onError(String error) {
            }
        }, null);

        // Fires once after 2 ms. If the upload has not reported success by then, the crash is also
        // written to disk, even if the upload succeeds later.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Keep the crash locally when the upload has not succeeded yet.
                if (!reported.get()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("crashinfo", crashInfo);
                        jsonObject.put("otherinfo", otherInfo);
                        jsonObject.put("reportId", reportId);
                        saveCrashLog(jsonObject.toString());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                // Evaluated on every crash, so the persisted timestamps advance whether or not an
                // activity is available for the dialog.
                boolean isRepeatedCrash = isRepeatedCrash();
                Activity activity = AppLifeMgr.getInstance().getTopActivity();
                // The timer thread has no looper, so Looper.prepare is needed before building the
                // dialog. Looper.loop then blocks this thread, keeping the process alive until the
                // user picks an option.
                if (isRepeatedCrash && activity != null) {
                    // Offer to clear the app data before exiting.
                    Looper.prepare();

                    final SafeDialog dlg = new SafeDialog(AppLifeMgr.getInstance().getTopActivity());
                    dlg.show();
                    dlg.setCancelListener(v -> {
                        dlg.dismiss();
                        exitApp();
                    });

                    // Confirm only dismisses and clears data; unlike cancel, it does not call
                    // exitApp.
                    dlg.setConfirmListener(v -> {
                        dlg.dismiss();
                        SafeUtil.clearAppData(ContextUtil.getContext());
                    });
                    Looper.loop();
                } else {
                    exitApp();
                }
            }
        }, 2);
    }

    /**
     * Finishes the tracked activities first, then kills this process. System.exit is reached only
     * if the kill does not end execution at once.
     */
    private void exitApp() {
        AppLifeMgr.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Writes to logDir/<versionName>/<time> and creates missing directories first. Any failure is
     * printed and swallowed, so the crash path still goes on to the repeat check and exit.
     */
    private void saveCrashLog(String log) {
        FileOutputStream outputStream = null;
        try {
            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            File dir = new File(logDir + "/" + Util.getVersionName(ContextUtil.getContext()));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            outputStream = new FileOutputStream(dir.getAbsolutePath() + File.separator + time);
            // getBytes encodes with the platform default charset.
            outputStream.write(log.getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void register() {
        // Replaces any previously installed default handler; that handler is not kept, so it no
        // longer runs for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Receives uncaught exceptions from every thread; the thread argument is not used.
        reportCrash(e);
    }
}
