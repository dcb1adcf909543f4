/*
 * Initializes and unregisters MiPush. init passes the MI_APPKID and MI_APPKEY config values to
 * MiPushClient.L only in the app's main process, but routes the SDK logger to Logcat in every
 * process. unregister calls MiPushClient.m0 and logs, printing any exception instead of throwing.
 */
package com.weldalor.push.xiaomi;

import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import com.weldalor.push.utils.ThirdPushHelper;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushUtil {

    public static void init(Application application) {
        // Other processes of the same app skip this call and get only the logger setup below.
        if (isMainProcess(application)) {
            MiPushClient.L(application,
                    ThirdPushHelper.getConfig("MI_APPKID", ""),
                    ThirdPushHelper.getConfig("MI_APPKEY", ""));
        }
        Logger.setLogger(application, new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                Log.d("XiaomiPush", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("XiaomiPush", content);
            }
        });
    }

    private static boolean isMainProcess(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService("activity"));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // With no process list to check, the process counts as not main and the L call is skipped.
        if (processInfos == null || processInfos.size() == 0) {
            return false;
        }
        String mainProcessName = application.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both pid and name must match: this process is main only if its own entry carries the
            // application's default process name.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public static void unregister(Application application) {
        try {
            MiPushClient.m0(application);
            Log.d("XiaomiPush", "注销成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
