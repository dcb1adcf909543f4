/*
 * Extends the shared app helper with a static app type code and a set of predicates, each testing
 * that code against one fixed number. It maps the code to another integer and to a name. It also
 * resolves the package's distribution channel once per instance: first from the APK through the
 * Walle library, then from application meta-data, and finally falling back to "none". The override
 * type is stored and read here, but none of the mappings consult it.
 */
package com.obvalia.utils.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

public class AppHelper extends com.obvalia.utils.AppHelper {

    /**
     * Public and writable by any caller, and 0 until assigned; every predicate and mapping below
     * reads it directly.
     */
    public static int appType;
    private String packageChannel;
    /**
     * -1 means no override has been set.
     */
    private static int overrideAppType = -1;

    public AppHelper(Context context) {
        super(context);
    }

    /**
     * 获取映射的AppType
     *
     * @return 映射的appType
     */
    public static int getMappedAppType() {
        // The checks run in order and the first match wins. For example, appType 4 returns 2,
        // appType 2 returns 7, appType 15 returns 14, and appType 3 falls through to the final
        // branch and returns 0.
        if (isTypeFour()) {
            return 2;
        }

        if (isPhonics()) {
            return 5;
        } else if (isCustomer()) {
            return 6;
        } else if (isServicer()) {
            return 7;
        } else if (isSpelling()) {
            return 8;
        } else if (isReadingOverseas()) {
            return 9;
        } else if (isParent()) {
            return 11;
        } else if (isTypeFourteen()) {
            return 13;
        } else if (appType == 15) {
            return 14;
        } else if (appType == 18) {
            return 18;
        } else if (appType == 19) {
            return 19;
        } else if (isPhonicsOversea()) {
            return 20;
        } else if (isSingaporeMath()) {
            return 21;
        } else {
            // Any code not tested above is returned unchanged, so appType 7 returns 7.
            return appType == 3 ? 0 : appType;
        }
    }

    public static String getAppTypeName() {
        // The first matching predicate names the type. Any code without a branch here, including 4
        // and 14, is reported as "reading".
        if (isCustomer()) {
            return "customer";
        } else if (isJunior()) {
            return "junior";
        } else if (isServicer()) {
            return "servicer";
        } else if (isPhonics()) {
            return "phonics";
        } else if (isSpelling()) {
            return "spelling";
        } else if (isParent()) {
            return "parent";
        } else if (isReadingOverseas()) {
            return "reading_overseas";
        } else if (isRendavelClass()) {
            return "rendavel_class";
        } else if (isPhonicsOversea()) {
            return "phonics_oversea";
        } else if (isSingaporeMath()) {
            return "singapore_math";
        }
        return "reading";
    }

    public static int getAppType() {
        return appType;
    }

    public static int getOverrideAppType() {
        return overrideAppType;
    }

    public static boolean isCustomer() {
        return appType == 1;
    }

    public static boolean isJunior() {
        return appType == 3;
    }

    public static boolean isTypeFourteen() {
        return appType == 14;
    }

    public static boolean isRendavelClass() {
        return appType == 18;
    }

    public static boolean isParent() {
        return appType == 12;
    }

    public static boolean isPhonics() {
        return appType == 5;
    }

    public static boolean isPhonicsOversea() {
        return appType == 22;
    }

    public static boolean isTypeFour() {
        return appType == 4;
    }

    public static boolean isReadingOverseas() {
        return appType == 10;
    }

    public static boolean isServicer() {
        return appType == 2;
    }

    public static boolean isSingaporeMath() {
        return appType == 23;
    }

    public static boolean isSpelling() {
        return appType == 9;
    }

    public static void setOverrideAppType(int appType) {
        AppHelper.overrideAppType = appType;
    }

    @Override
    public String getAppKey() {
        return AndroidPlatformUtil.getAppKey(getContext());
    }

    public String getPackageChannel() {
        // The result, including the "none" fallback, is cached in this instance, so later calls
        // skip both lookups and the log line below.
        if (packageChannel != null) {
            return packageChannel;
        }
        try {
            // A failure here is logged and leaves packageChannel null, which the empty check below
            // treats as a missing channel.
            packageChannel = WalleChannelReader.getChannel(getContext().getApplicationContext());
        } catch (Exception e) {
            LogEx.error(e.toString());
        }
        if (TextUtils.isEmpty(packageChannel)) {
            try {
                // Any failure in this lookup, including absent meta-data, is caught and printed,
                // leaving the field empty for the final fallback.
                packageChannel = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(packageChannel)) {
                packageChannel = "none";
            }
        }

        LogEx.info("mPackageChannel: " + packageChannel);
        return packageChannel;
    }
}
