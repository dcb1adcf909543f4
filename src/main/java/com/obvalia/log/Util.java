/*
 * Reads device facts for logging from the process-wide context that ContextUtil returns and from
 * the file system, each through a static call with no shared state. getDpi, getCarrier and
 * getPackageName fall back to 0 or "" when ContextUtil returns null, so callers get a value and no
 * exception from that case.
 */
package com.obvalia.log;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvalia.utils.ContextUtil;

import java.io.File;

/**
 * Device facts for the device-info record.
 */
class Util {
    /**
     * Checked in this order. The first path that exists decides the answer.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/su/bin/su"
    };

    /**
     * Private, so the class is used only through its static methods.
     */
    private Util() {
    }

    static int getDpi() {
        Context context = ContextUtil.getContext();
        // densityDpi is a dots-per-inch value such as 480. A result of 0 means no context was
        // available.
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Rooted: an "su" binary is present.
     */
    static boolean isJailbreak() {
        for (String path : SU_PATHS) {
            // Only existence counts. The file is neither read nor run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mobile operator name, or "" without one.
     */
    static String getCarrier() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service ends the same way as a missing operator name: the caller gets "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    static String getPackageName() {
        Context context = ContextUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The preferred ABI, or "" when none is listed.
     */
    static String getCpuType(String[] abis) {
        // Only the first entry is looked at, so {"", "x86"} gives "" and {"arm64-v8a", "x86"}
        // gives "arm64-v8a".
        if (abis == null || abis.length == 0 || TextUtils.isEmpty(abis[0])) {
            return "";
        }
        return abis[0];
    }
}
