/*
 * Answers whether the app may draw overlay windows, choosing the check by Android version and ROM.
 * From Android 6.0 on, except where RomUtil.isFlyme returns true, it calls
 * Settings.canDrawOverlays through reflection. Otherwise it calls AppOpsManager.checkOp through
 * reflection. Both checks report true when the lookup fails or cannot run, so a failure is read as
 * granted.
 */
package com.obvalia.utils.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.obvalia.utils.RomUtil;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限工具类
 */

public class FloatWindowPermissionHelper {

    /**
     * 判断是否允许悬浮窗权限
     */
    public static boolean hasFloatWindowPermission(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // When RomUtil.isFlyme matches, the AppOps check is used even on 6.0 and later.
        if (sdkInt >= Build.VERSION_CODES.M && !RomUtil.isFlyme()) {//6.0 才用动态权限
            return checkOverlayPermission(context);
        } else {
            return checkOpPermission(context);
        }
    }

    /**
     * android 6.0以上
     */
    private static boolean checkOverlayPermission(Context context) {
        // Starts as true, so a failed reflective call leaves the answer as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, so the receiver passed to invoke is null.
                result = (boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("OpPermissionUtils", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * android 4.4 以上通过AppOps检查
     *
     * @param context 上下文
     */
    private static boolean checkOpPermission(Context context) {
        // Below API 19 nothing is checked, and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = AppOpsManager.class;
                Method checkOp = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // 24 为悬浮窗对应的op
                int mode = (int) checkOp.invoke(manager,
                        24, Binder.getCallingUid(), context.getPackageName());
                // Mode 0 is AppOpsManager.MODE_ALLOWED; ignored, errored and default modes all
                // count as not allowed.
                return (mode == 0);
            } catch (Exception e) {
                Log.e("OpPermissionUtils", Log.getStackTraceString(e));
            }
        } else {
            Log.d("OpPermissionUtils", "Below API 19 cannot invoke!");
        }
        // Reached on exceptions and on old API levels, both of which report the permission as
        // granted.
        return true;
    }


}
