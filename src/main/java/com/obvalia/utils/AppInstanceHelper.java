package com.obvalia.utils;

import com.obvalia.utils.helper.AppHelper;

public class AppInstanceHelper {
    /**
     * 账号的getInstance
     *
     * @return null/BaseAccount
     */
    public static BaseAccount getAccount() {
        // Null until something assigns the public field below.
        return account;
    }

    /**
     * 获取app的helper
     *
     * @return AppHelper
     */
    public static AppHelper getHelper() {
        // Created on the first call with the context from ContextUtil, then reused.
        if (helper == null) {
            helper = new AppHelper(ContextUtil.getContext());
        }
        return helper;
    }

    public static BaseAccount account;

    /**
     * The signed-in account's category; 1 (the default category) when there is no account.
     */
    public static int getCate() {
        return account == null ? 1 : account.getCategory();
    }

    /**
     * This install's device id and app version.
     */
    public static AppHelper getDeviceInfo() {
        return getHelper();
    }

    public static AppHelper helper;

    /**
     * @return {@link #mode} when one of the AppHelper checks allows it, otherwise 2 or 1
     */
    public static int getMode() {
        // Only dev, test and internal builds honor the writable mode field; other builds return 2
        // when usesAltChannel() is true, else 1.
        if (AppHelper.isDevBuild() || AppHelper.isTestBuild() || AppHelper.isInternalBuild()) {
            return mode;
        } else {
            return usesAltChannel() ? 2 : 1;
        }
    }

    /**
     * the mode returned by getMode() when overriding is allowed
     */
    public static int mode = 1;

    public static boolean usesAltChannel() {
        return AppHelper.usesAltChannel();
    }


    /**
     * Same as getHelper.
     */
    public static AppHelper instance() {
        return getHelper();
    }

    /**
     * The teacher (servicer) app.
     */
    public static boolean isTeacherApp() {
        return AppHelper.isServicer();
    }
}
