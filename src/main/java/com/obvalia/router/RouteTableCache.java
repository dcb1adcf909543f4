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
     * Every root, provider and interceptor table, ARouter's own (arouterapi) included. Group
     * tables need no entry: the roots name them. A new table of those three kinds goes here.
     */
    private static final String[] TABLES = {
            "Root$$app",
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
            names.add(TABLE + table);
        }
        SharedPreferences.Editor editor = context
                .getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit();
        editor.putStringSet(Consts.AROUTER_SP_KEY_MAP, names);
        editor.putString(Consts.LAST_VERSION_NAME, info.versionName);
        editor.putInt(Consts.LAST_VERSION_CODE, info.versionCode);
        editor.commit();
    }
}
