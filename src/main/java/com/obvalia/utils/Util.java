/*
 * Application-level helpers: a night-time check on the local clock, creating a .nomedia marker in
 * a directory, and reading the app's version code and name from PackageManager. The version code
 * and version name are cached in static fields after the first successful lookup. The getApp* and
 * getDeviceId methods delegate to those lookups or to AndroidPlatformUtil.
 */
package com.obvalia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class Util {

    private Util() {
    }


    /**
     * Compares the zero-padded two-digit hour as a string, which matches numeric order. Hours 00
     * to 07 and 23 count as night, so 07:59 is night and 08:00 is not.
     */
    public static boolean isNightTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        String hourText = formatter.format(currentTime);
        LogEx.verbose("time_str: " + hourText);
        if (hourText.compareTo("08") < 0 || hourText.compareTo("23") >= 0) {
            return true;
        }
        return false;
    }

    public static void createNoMediaFile(String dir) {
        // Adds a trailing slash when it is missing, so the marker is created inside dir rather
        // than beside it.
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        String noMediaFilePath = dir + ".nomedia";
        File file = new File(noMediaFilePath);
        // An existing marker is left alone, and a failed create is silently ignored.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static int getVersionCode(Context context) {
        // The lookup runs only while the cache still holds -1. A failed lookup returns -1 without
        // caching anything, so the next call tries again.
        if (versionCodeCache == -1) {
            try {
                PackageInfo packInfo = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0);
                versionCodeCache = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogEx.error(e.toString());
                return -1;
            }
        }
        return versionCodeCache;
    }

    private static int versionCodeCache = -1;

    public static String getVersionName(Context context) {
        // Only a non-empty version name is cached. A failed or empty lookup returns "unknown" and
        // is retried on the next call.
        if (!TextUtils.isEmpty(versionNameCache)) {
            return versionNameCache;
        }
        try {
            PackageInfo packInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            if (!StringUtil.isEmpty(packInfo.versionName)) {
                versionNameCache = packInfo.versionName;
                return versionNameCache;
            }
        } catch (Exception e) {
            LogEx.error(e.toString());
        }

        return "unknown";
    }

    private static String versionNameCache;

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return AndroidPlatformUtil.getDeviceId(context);
    }
}
