package com.obvalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Per-app settings access: the app-wide preferences, the preferences of the signed-in account,
 * the device id and the build flavour checks. com.obvalia.utils.helper.AppHelper adds the app
 * type on top.
 */
public class AppHelper {
    /**
     * Build kinds; BUILD_KIND is set by the app at start (release by default).
     */
    public static final int BUILD_RELEASE = 0;
    public static final int BUILD_DEV = 1;
    public static final int BUILD_TEST = 2;
    public static final int BUILD_INTERNAL = 3;
    public static int buildKind = BUILD_RELEASE;
    /**
     * True for builds published on the alternative (overseas) channel.
     */
    public static boolean altChannel = false;
    /**
     * Switches the app sets from its configuration; ads are shown and rating is offered unless
     * turned off.
     */
    public static boolean advertiseEnabled = true;
    public static boolean ratingHidden = false;

    private static final String PREFS_APP = "app_settings";
    private static final String PREFS_ACCOUNT = "account_settings_";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;

    public AppHelper(Context context) {
        this.context = context == null ? ContextUtil.getContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return AndroidPlatformUtil.getAppKey(context);
    }

    /**
     * App-wide preferences, shared by every account.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences();
    }

    /**
     * Preferences of the account signed in now (user id 0 when none).
     */
    public SharedPreferences getAccountPreferences() {
        BaseAccount account = AppInstanceHelper.getAccount();
        long uid = account == null ? 0 : account.getUserId();
        return context.getSharedPreferences(PREFS_ACCOUNT + uid, Context.MODE_PRIVATE);
    }

    public SharedPreferences getAccount() {
        return getAccountPreferences();
    }

    /**
     * The device id, made once and then kept in the app preferences.
     */
    public String getDeviceId() {
        SharedPreferences sp = getSharedPreferences();
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = AndroidPlatformUtil.getDeviceId(context);
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public String getAppVersion() {
        return Util.getAppVersionName(context);
    }

    /**
     * The key logs identify this install by: the device id.
     */
    public String getMode() {
        return getDeviceId();
    }

    public static boolean isDevBuild() {
        return buildKind == BUILD_DEV;
    }

    public static boolean isTestBuild() {
        return buildKind == BUILD_TEST;
    }

    public static boolean isInternalBuild() {
        return buildKind == BUILD_INTERNAL;
    }

    public static boolean usesAltChannel() {
        return altChannel;
    }

    public static boolean isAdvertiseEnabled() {
        return advertiseEnabled;
    }

    public static boolean shouldHideAds() {
        return !advertiseEnabled;
    }

    public static boolean isRatingHidden() {
        return ratingHidden;
    }

    /**
     * The "h-src" value requests carry: the app type.
     */
    public static int getAppSource() {
        return com.obvalia.utils.helper.AppHelper.appType;
    }

    /**
     * The "atype" value pages get: the mapped app type.
     */
    public static int getAccountType() {
        return com.obvalia.utils.helper.AppHelper.getMappedAppType();
    }
}
