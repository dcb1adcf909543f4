/*
 * Identifies the vendor system build and reads device facts, getting each property by running the
 * getprop command for that name. isRom probes a fixed sequence of properties once and caches the
 * detected name, while isFlyme probes on every call. Also reports the CPU count, the preferred ABI
 * and total RAM in gigabytes.
 */
package com.obvalia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public class RomUtil {

    private static String romName;

    private static boolean isRom(String tag) {
        if (romName != null) {
            return romName.equals(tag);
        }
        // Order matters here: the first non-empty property wins, and a device matching none falls
        // back to the upper-cased manufacturer name.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else {
            romName = android.os.Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(tag);
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isFlyme() {
        String property = getSystemProperty("ro.build.display.id");

        if (TextUtils.isEmpty(property)) {
            return false;
        }

        // Matches "flyme" in any letter case within the build display id.
        return property.contains("flyme") || property.toLowerCase().contains("flyme");
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @RequiresApi
    public static String getAbi() {
        // The first entry of SUPPORTED_ABIS is the device's most preferred ABI.
        return android.os.Build.SUPPORTED_ABIS[0];
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Only the first output line is read; null comes back on an I/O error or when the
            // command prints nothing.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogEx.error("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogEx.error("Exception while closing InputStream");
                }
            }
            if (p != null) {
                // The process is destroyed on every path so it does not outlive the call.
                p.destroy();
            }
        }
        return line;
    }

    public static float getTotalMemoryGb() {
        Context context = ContextUtil.getContext();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // totalMem is in bytes; dividing by 1024 three times and rounding half up to two places
        // turns 5,905,580,032 bytes into 5.5.
        return new BigDecimal(mi.totalMem / 1024f / 1024f / 1024f).setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();// 将其转换为以GB为单位的内存
    }

    /**
     * A vendor ROM (EMUI, MIUI or Flyme) whose media and window handling differ from stock
     * Android.
     */
    public static boolean isSpecialRom() {
        // isEmui and isMiui share the cached detection, while isFlyme runs its own getprop on each
        // call.
        return isEmui() || isMiui() || isFlyme();
    }
}
