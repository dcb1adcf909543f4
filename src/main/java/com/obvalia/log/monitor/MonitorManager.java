/*
 * Wires the app's performance and crash monitoring. init records the enabled flag, starts
 * lifecycle tracking, and sets up FPS, CPU and block monitors. Their callbacks log readings past
 * the MonitorLogger thresholds and pass each reading on to weakly held subscribers. Crash handling
 * comes later: checkPermissionsAndUpload, or onPermissionResult after the storage permission
 * prompt, checks the crash directories, registers the Java and native crash handlers, then uploads
 * or clears stored crash files. init must run first, because checkPermissionsAndUpload does
 * nothing while sEnabled is false.
 */
package com.obvalia.log.monitor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.cydevex.monitor.NativeCrashHandler;

import com.github.moduth.blockcanary.AppContext;
import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.CpuMonitor;
import com.github.moduth.blockcanary.FpsMonitor;
import com.obvalia.log.MonitorLog;
import com.obvalia.log.MonitorLogger;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.log.monitor.subscriber.CpuMonitorSubscriber;
import com.obvalia.log.monitor.subscriber.FpsMonitorSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MonitorManager {
    /**
     * Set only by init. It gates checkPermissionsAndUpload and the upload-versus-clear choice.
     */
    private static boolean sEnabled;

    /**
     * Both storage permissions are requested together under request code 1, which
     * onPermissionResult matches.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Held weakly so an otherwise unreachable subscriber can be collected without unsubscribing.
     * Cleared references stay in the list and are skipped during dispatch.
     */
    private static final ArrayList<WeakReference<FpsMonitorSubscriber>> fpsSubscribers = new ArrayList<>();

    private static final ArrayList<WeakReference<CpuMonitorSubscriber>> cpuSubscribers = new ArrayList<>();

    private static boolean isMonitoringEnabled() {
        return sEnabled;
    }

    /**
     * When enabled, stored crash files are sent; otherwise they are deleted rather than left to
     * accumulate.
     */
    private static void uploadCrashes() {
        if (isCrashUploadEnabled()) {
            CrashUploadUtil.uploadCrashes();
        } else {
            CrashUploadUtil.clearCrashFiles();
        }
    }

    private static boolean isCrashUploadEnabled() {
        return sEnabled;
    }

    public static void init(Application app, boolean isDebug, boolean enabled) {
        sEnabled = enabled;
        AppLifeMgr.initialize(app);
        FpsMonitor.b(app)
                .e(new FpsMonitor.FpsCallback() {
                    @Override
                    public void a(int fps, String strScene) {
                        // At or below the threshold logs an alert: with a threshold of 30, 30 fps
                        // logs and 31 does not. Subscribers get every reading regardless.
                        if (fps <= MonitorLogger.getFpsThreshold()) {
                            MonitorLog.logValueAlert(fps, strScene);
                        }

                        for (WeakReference<FpsMonitorSubscriber> subscriber : fpsSubscribers) {
                            FpsMonitorSubscriber fpsSubscriber = subscriber.get();
                            if (fpsSubscriber != null) {
                                fpsSubscriber.onFpsUpdate(fps, strScene, false);
                            }
                        }
                    }
                })
                .d(isDebug).f(isDebug).g();

        CpuMonitor.d(app).g(new CpuMonitor.CpuCallback() {
            @Override
            public void a(int cpuRate, String strScene) {
                // The opposite direction from FPS: rates at or above the threshold are logged, and
                // every reading still reaches the subscribers.
                if (cpuRate >= MonitorLogger.getCpuThreshold()) {
                    MonitorLog.logPercent(cpuRate, strScene);
                }
                for (WeakReference<CpuMonitorSubscriber> subscriber : cpuSubscribers) {
                    CpuMonitorSubscriber cpuSubscriber = subscriber.get();
                    if (cpuSubscriber != null) {
                        cpuSubscriber.onCpuUpdate(cpuRate, strScene, false);
                    }
                }
            }
        }).h(false).i(false).j();

        // The first callback sends the captured stack as an alert; the second logs the duration
        // with its message. The enabled flag is passed to two of the builder calls.
        BlockCanary.d(app, new AppContext(app, new AppContext.BlockListener() {
            @Override
            public void a(String stack, long duration) {
                MonitorLog.logAlert(stack, null);
            }

            @Override
            public void b(String message, long duration) {
                MonitorLog.logDuration(duration, message);
            }
        })).g(enabled).i(enabled).j();

        setupApp(app);
    }

    public static void setupApp(Application app) {
    }

    /**
     * Reached from both permission paths, so it can run more than once per process.
     */
    private static void initCrashHandlers() {
        JavaCrashHandler.getInstance().register();
        NativeCrashHandler.init();
    }

    public static void onPermissionResult(int requestCode, int[] grantResults) {
        // Acts only on request code 1 and inspects just the first result, which belongs to the
        // first entry of REQUIRED_PERMISSIONS.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // When the crash-directory check returns false, both the crash handlers and the upload
            // are skipped.
            if (CrashUploadUtil.checkCrashDirs(true)) {
                initCrashHandlers();
                uploadCrashes();
            }
        }
    }

    public static void addFpsSubscriber(FpsMonitorSubscriber subscriber) {
        // Duplicates are not checked: adding the same subscriber twice delivers each update twice.
        fpsSubscribers.add(new WeakReference<>(subscriber));
    }

    public static void removeFpsSubscriber(FpsMonitorSubscriber subscriber) {
    }

    public static void checkPermissionsAndUpload(Activity activity){
        if (isMonitoringEnabled()) {
            int permission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Returns right after the request. The rest continues only if the caller forwards
                // the activity's permission result to onPermissionResult.
                ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 1);
            } else {
                if (CrashUploadUtil.checkCrashDirs(true)) {
                    initCrashHandlers();
                    uploadCrashes();
                }
            }
        }
    }
}
