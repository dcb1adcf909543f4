package com.obvalia.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.utils.Consts;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands ARouter the names of its route tables without a dex scan.
 *
 * <p>ARouter.init (LogisticsCenter.init) scans the app's dex files for classes in
 * com.alibaba.android.arouter.routes, and there is no dex under Robolectric. When it is not in
 * debug mode and the app's version name and code equal the ones stored in its cache, it skips the
 * scan and loads the tables named in that cache (SharedPreferences "SP_AROUTER_CACHE", key
 * "ROUTER_MAP") instead. {@link #seed} writes that cache: the table names below and the current
 * version. Call it before ARouter.init. The manifest must give android:versionName, which ARouter
 * compares; with ARouter.openDebug() ARouter rescans the dex and ignores this cache.
 */
public final class RouteTableCache {
    private static final String TABLE = Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$";

    /**
     * Every root (one a route group), provider and interceptor table, ARouter's own (arouterapi) included. Group
     * tables need no entry: the roots name them. A new table of those three kinds goes here.
     */
    private static final String[] TABLES = {
            "Root$$advertise",
            "Root$$agora",
            "Root$$app_common",
            "Root$$badge",
            "Root$$base",
            "Root$$base_appointment",
            "Root$$baseui",
            "Root$$classroom",
            "Root$$common_badge",
            "Root$$cottage",
            "Root$$course",
            "Root$$faceunity",
            "Root$$image_select",
            "Root$$intensive",
            "Root$$junior",
            "Root$$junior_afterclass",
            "Root$$junior_appointment",
            "Root$$junior_homework",
            "Root$$junior_setting",
            "Root$$junior_star_coin",
            "Root$$learning",
            "Root$$login",
            "Root$$main",
            "Root$$media",
            "Root$$message",
            "Root$$moments",
            "Root$$my",
            "Root$$online_class",
            "Root$$onlineclass",
            "Root$$padlogin",
            "Root$$padmain",
            "Root$$pay",
            "Root$$permission",
            "Root$$picturebook",
            "Root$$preview",
            "Root$$profile",
            "Root$$rating",
            "Root$$rendavel_settings",
            "Root$$report",
            "Root$$search",
            "Root$$shanyan",
            "Root$$wallet",
            "Root$$webview",
            "Root$$weixin",
            "Root$$zego",
            "Root$$arouterapi",
            "Providers$$arouterapi",
            "Providers$$advertise",
            "Providers$$agora",
            "Providers$$app_common",
            "Providers$$baseui",
            "Providers$$classroom",
            "Providers$$common_badge",
            "Providers$$course",
            "Providers$$faceunity",
            "Providers$$image_select",
            "Providers$$junior_afterclass",
            "Providers$$junior_appointment",
            "Providers$$junior_star_coin",
            "Providers$$moments",
            "Providers$$onlineclass",
            "Providers$$pay",
            "Providers$$permission",
            "Providers$$rating",
            "Providers$$search",
            "Providers$$shanyan",
            "Providers$$zego",
            "Interceptors$$junior_appointment",
            "Interceptors$$learning",
            "Interceptors$$moments",
            "Interceptors$$preview",
    };

    private RouteTableCache() {
    }

    public static void seed(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Set<String> names = new HashSet<>();
        for (String table : TABLES) {
            // A part that is not in this build brings no table; ARouter would fail on its name.
            try {
                Class.forName(TABLE + table);
                names.add(TABLE + table);
            } catch (ClassNotFoundException e) {
                // Skipped: that part's routes are not found.
            }
        }
        SharedPreferences.Editor editor = context
                .getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit();
        editor.putStringSet(Consts.AROUTER_SP_KEY_MAP, names);
        editor.putString(Consts.LAST_VERSION_NAME, info.versionName);
        editor.putInt(Consts.LAST_VERSION_CODE, info.versionCode);
        editor.commit();
    }
}
