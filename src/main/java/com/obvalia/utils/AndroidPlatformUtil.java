/*
 * Static helpers over Android system services and resources: unit conversion, screen size and
 * tablet checks, locale and SDK level checks, device and package data, process handling, soft
 * keyboard, app store, APK install, vibration and permission settings. Most size helpers read the
 * DisplayMetrics of the given context and fall back to the context from ContextUtil when it is
 * null. Many public methods are aliases that delegate to one implementation, such as isSdkAtLeast,
 * isTablet and isChinese, so a change there affects all of them.
 */
package com.obvalia.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, screen, locale and package helpers used across the app. Sizes are in pixels unless a
 * name says otherwise.
 */
public class AndroidPlatformUtil {
    /**
     * Smallest width (dp) from which a screen counts as a tablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private AndroidPlatformUtil() {
    }

    // ---- units

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 10.3 dp at density 1.5 is 15.45 px, which becomes 15.
        return Math.round(dpToPxFloat(dp, context));
    }

    public static float dpToPxFloat(float dp, Context context) {
        // Scales by the display density: 16 dp at density 2.0 is 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int spToPx(float sp, Context context) {
        // Unlike dp, sp also follows the user's font size setting.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static float pxToDp(float px, Context context) {
        // The inverse of dpToPxFloat without rounding: 48 px at density 3.0 is 16.0 dp.
        return px / metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to ContextUtil's context; the metrics come from resources, so
        // they follow the current configuration.
        Context c = context != null ? context : ContextUtil.getContext();
        return c.getResources().getDisplayMetrics();
    }

    // ---- screen

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Width of the whole display, including areas the app window may not cover.
     */
    public static int getDeviceScreenWidth(Context context) {
        try {
            // getRealMetrics reports the full display size; if the service or the call fails, the
            // resources width is returned instead.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            return getScreenWidth(context);
        }
    }

    public static int getScreenLongSide(Context context) {
        DisplayMetrics dm = metrics(context);
        // The longer side whatever the orientation: 1080 x 2340 gives 2340 in portrait and
        // landscape alike.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenShortSide(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getLandscapeScreenWidth(Context context) {
        // Landscape width is the long side and portrait width the short side, taken from the
        // current metrics and not from the current orientation.
        return getScreenLongSide(context);
    }

    public static int getPortraitScreenWidth(Context context) {
        return getScreenShortSide(context);
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /**
     * "width*height" in pixels, as the logs record it.
     */
    public static String getScale(Context context) {
        DisplayMetrics dm = metrics(context);
        // A 1080 x 2340 screen gives 1080*2340.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The system's status_bar_height dimen is looked up by name; an id of 0 means it is
        // absent, and 24 dp is returned instead.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return dpToPx(24f, context);
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        Context c = context != null ? context : ContextUtil.getContext();
        // smallestScreenWidthDp does not change with rotation, so a 411 dp wide phone is never a
        // tablet and an 800 dp device always is; with no context at all the answer is false.
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPad(Context context) {
        // isPad, isLargeScreen and the inverted isPhone all reduce to isTablet.
        return isTablet(context);
    }

    /**
     * isTablet for the application context.
     */
    public static boolean isPad() {
        return isTablet(ContextUtil.getContext());
    }

    public static boolean isPhone() {
        return !isPad();
    }

    public static boolean isLargeScreen() {
        return isPad();
    }

    /**
     * A narrow window: a phone, or a tablet window narrower than a tablet (split screen).
     */
    public static boolean isCompactMode() {
        Context c = ContextUtil.getContext();
        // screenWidthDp is the current width, so unlike isTablet it changes with rotation and
        // split screen: a tablet window of 500 dp is compact. With no context the answer is
        // compact.
        return c == null || c.getResources().getConfiguration().screenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    /**
     * True when the activity's own window is laid out as on a phone.
     */
    public static boolean isPhoneLayout(Context context) {
        Context c = context != null ? context : ContextUtil.getContext();
        // Same width rule as isCompactMode, but on the given context's configuration.
        return c == null || c.getResources().getConfiguration().screenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    /**
     * An activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // ---- locale

    public static boolean isChinese() {
        Locale locale = Locale.getDefault();
        // Only the language is compared, so zh_CN and zh_TW both count.
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    /**
     * Chinese as the language of the context's configuration.
     */
    public static boolean isChineseLocale(Context context) {
        if (context == null) {
            return isChinese();
        }
        // The first locale of the configuration's list is the one the context's resources use.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }

    // ---- sdk level

    public static boolean isSdkAtLeast(int sdk) {
        // isSdkVersionAtLeast, isApiAtLeast, isApiLevelAtLeast, isAtLeast, isVersionAtLeast and
        // checkSdkVersion all delegate here.
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isSdkVersionAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isApiAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isApiLevelAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isVersionAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean checkSdkVersion(int sdk) {
        return isSdkAtLeast(sdk);
    }

    // ---- device

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True on Huawei's HarmonyOS, which reports itself through com.huawei.system.BuildEx.
     */
    public static boolean isHarmonyOs() {
        try {
            // Reflection keeps this working where the class does not exist; any failure, such as a
            // missing class or method, returns false.
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method m = clz.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(m.invoke(null)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The HarmonyOS version, or "" elsewhere.
     */
    public static String getHarmonyOsVersion() {
        if (!isHarmonyOs()) {
            return "";
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // gives an empty string.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method m = clz.getMethod("get", String.class);
            return String.valueOf(m.invoke(null, "hw_sc.build.platform.version"));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Android id, or a random id when the platform gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // A failure is logged and handled like a missing id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogEx.error("getDeviceId: " + e);
        }
        if (TextUtils.isEmpty(id)) {
            // The fallback is 32 hex characters, and a new one is made on each call.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    /**
     * The "APP_KEY" meta-data of the application, or "" when absent.
     */
    public static String getAppKey(Context context) {
        try {
            // GET_META_DATA is required, otherwise metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object key = info.metaData.get("APP_KEY");
                // String.valueOf turns a numeric meta-data value into its text.
                return key == null ? "" : String.valueOf(key);
            }
        } catch (Exception e) {
            LogEx.error("getAppKey: " + e);
        }
        return "";
    }

    // ---- processes

    public static String getProcessName(int pid) {
        Context context = ContextUtil.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The running process list is searched for the pid; a missing service or list moves on
            // to the next fallback.
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Application.getProcessName exists from API 28 and only names the calling process, hence
        // the pid check.
        if (pid == android.os.Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        // Null when neither source names the pid.
        return null;
    }

    /**
     * True in the process named after the package (not in ":push" and the like).
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(android.os.Process.myPid());
        // A name that cannot be found counts as the main process.
        return name == null || name.equals(context.getPackageName());
    }

    /**
     * Starts the given activity after delayMillis in a fresh process: schedules it and ends this
     * one.
     */
    public static void restartApp(Context context, Class<?> activityClass, long delayMillis) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; FLAG_CANCEL_CURRENT cancels a
        // matching one from an earlier call before creating this one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // RTC fires at wall-clock time and does not wake a sleeping device; with delayMillis
            // 500 the activity starts about half a second after this call.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pi);
        }
        // An activity context finishes itself and the activities below it in its task with the
        // same affinity before the process is killed.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Killing the own process ends this method; nothing after the call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Data moves done by PathManager.migrateData; nothing more is kept outside it.
     */
    public static void migrateData(Context context) {
        LogEx.debug("migrateData done");
    }

    // ---- soft input

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a focused view the decor view's window token is used, so the call still targets
        // this activity's window.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // The keyboard opens only for a focused view, so focus is requested first; SHOW_IMPLICIT
        // marks the request as not made directly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- packages and market

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; from Android 11
            // a package hidden by package visibility rules also reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<ResolveInfo> queryIntentActivities(PackageManager packageManager, Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
            // startActivity would pick; the result is never null.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list == null ? Collections.<ResolveInfo>emptyList() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        // A package without a launch activity, or one not installed, gives false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the store page of the package so the user can install it.
     */
    public static void downloadApp(Context context, String packageName) {
        openAppMarket(context, packageName);
    }

    public static void openAppMarket(Context context) {
        openAppMarket(context, context.getPackageName());
    }

    /**
     * market:// first; when no store app handles it, the web page of the store.
     */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app the same id goes to the store's web page; without any browser
            // only a log line is left.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignore) {
                LogEx.error("no market for " + packageName);
            }
        }
    }

    public static void goToAppMarket(Context context) {
        openAppMarket(context);
    }

    public static void installApk(Context context, File apk) {
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI of the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI handed to another app throws, so the file is shared through a
            // FileProvider, which must be declared with the package name plus .fileprovider as its
            // authority.
            uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogEx.error("installApk: " + e);
        }
    }

    /**
     * Vibrates in the pattern (off/on durations in ms, as Vibrator takes them); repeat is the
     * index to repeat from, or -1 for once. Nothing happens without a vibrator or the VIBRATE
     * permission.
     */
    public static void vibrate(long[] pattern, int repeat, Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists from API 26; older levels take the pattern and repeat index
            // directly.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * Opens the app's page in system settings, where the user grants what was refused.
     */
    public static void openPermissionSettings(Activity activity) {
        // A package URI for this app opens its own details screen; a device without that screen
        // only logs.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogEx.error("openPermissionSettings: " + e);
        }
    }

    /**
     * Confirm of the "go to settings" alert.
     */
    public static void handleConfirm(Activity activity) {
        if (activity != null) {
            openPermissionSettings(activity);
        }
    }
}
