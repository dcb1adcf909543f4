/*
 * Starts an activity for a result only after checking that it can be launched, and the boolean
 * tells whether it was started.
 */
package com.rendavel.onlineclass.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.obvalia.utils.AndroidPlatformUtil;

import java.util.List;

public class ActivityHelper {
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (activity != null && intent != null) {
            PackageManager packageManager = activity.getPackageManager();
            // Without a package manager the intent cannot be checked, so the start is tried
            // directly and any throwable becomes false.
            if (packageManager == null) {
                try {
                    activity.startActivityForResult(intent, requestCode);
                    return true;
                } catch (Throwable ignored) {
                    return false;
                }
            }
            // 仅在有可处理该 intent 的 activity 时启动
            List<ResolveInfo> infos = AndroidPlatformUtil.queryIntentActivities(packageManager, intent);
            if (infos != null && infos.size() > 0) {
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
        }
        // A null activity or intent, or a null or empty resolution list, all end here.
        return false;
    }
}
