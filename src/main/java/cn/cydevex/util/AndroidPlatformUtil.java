/*
 * Static helpers over the Android platform. They cover dp and px conversion from display density,
 * screen size and orientation queries, and screen-cutout detection chosen by device manufacturer.
 * Others show and hide the soft keyboard, check locale and SDK level, and build intents that open
 * the app store page or the app's permission settings. The methods keep no state between calls.
 */
package cn.cydevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.Locale;

public class AndroidPlatformUtil {

    public static boolean isAppInstalled(Context context, @NonNull String packageName) {
        // An app counts as installed only if it has a launch intent, so an installed package with
        // no launchable activity returns false.
        return null != context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static int dp2px(float dp, Context context) {
        // Without a context a fixed factor of 3 is used, so 10 dp gives 30 px. Otherwise the
        // display density is applied and the fraction is truncated; for example, 10.3 dp at
        // density 2 gives 20.6, which becomes 20.
        if (null == context) {
            return (int) (dp * 3.0f);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp);
    }

    /**
     * Same as dp2px.
     */
    public static int dpToPx(int dp, Context context) {
        return dp2px(dp, context);
    }

    /**
     * Same as isTablet.
     */
    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static int getScreenLongSide(@NonNull Context context) {
        // A null context yields 1 rather than 0. The long side is the larger pixel dimension,
        // whatever the current rotation.
        if (context == null) {
            return 1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
    }

    public static int getScreenShortSide(Context context) {
        if (context == null) {
            return 1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // Width is the short side in portrait and the long side otherwise. With a null context
        // isPortrait is false, and the long-side helper returns 1.
        return isPortrait(context) ? getScreenShortSide(context) : getScreenLongSide(context);
    }

    public static int getScreenHeight(Context context) {
        return isPortrait(context) ? getScreenLongSide(context) : getScreenShortSide(context);
    }

    public static int getStatusBarHeight(@NonNull Context ctx) {
        int statusBarHeight = 0;
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name in the platform resources; a zero identifier means it
        // was not found, and 0 is returned.
        if (resourceId > 0) {
            statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        // The manufacturer's utility class is loaded and called by reflection. Any Throwable, such
        // as the class being absent, is swallowed and the result stays false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return hasNotch;
    }

    public static boolean hasXiaomiNotch(Context context) {
        int notch = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads a system property through the hidden SystemProperties class with a default of
            // 0. Only a value of exactly 1 counts as a notch, and a reflection error leaves the
            // value at 0.
            notch = (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
        }
        return notch == 1;
    }


    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            hasNotch = (boolean) get.invoke(FtFeature, new String("NOTCH_IN_SCREEN_VOIO_MARK"));
        } catch (Exception e) {
        }
        return hasNotch;
    }

    public static boolean hasNotch(Context context) {

        // Dispatches on the build manufacturer, compared ignoring case, to one of four vendor
        // checks. An empty manufacturer or any other vendor reports no notch.
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) return false;
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(context);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(context);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(context);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(context);
        }
        return false;
    }

    public static void hideSoftInput(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (imm != null && currentFocus != null ) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
        }
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isChinese(){

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Any language code containing "zh" matches, whatever the region.
        return language.contains("zh");
    }

    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        float xPpi = metrics.xdpi;
        float yPpi = metrics.ydpi;
        // Physical size is pixels divided by the dpi of each axis. For example, 1080×1920 px at
        // 400 dpi is 2.7×4.8 in, a diagonal near 5.5 in; that is below the 7.5 in threshold, so
        // the result is false.
        float widthInches = widthPx / xPpi;
        float heightInches = heightPx / yPpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        return diagonalInches >= 7.5d;
    }

    public static boolean isPortrait(Context context) {
        if (null == context) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void openMarket(Context context, String identify) {
        String url = "market://details?id=" + identify;
        //打开应用商店
        Intent iMarket = new Intent(Intent.ACTION_VIEW);
        iMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iMarket.setData(Uri.parse(url));
        // The store intent is started only when some activity resolves it; otherwise the call does
        // nothing.
        if (null != iMarket.resolveActivity(context.getPackageManager())) {
            //存在市场应用
            context.startActivity(iMarket);
        }
    }

    /**
     * dp与对应的px
     */
    public static float px2dp(float px, Context context) {
        // densityDpi/160 gives the scale factor; at 480 dpi that is 3, so 90 px becomes 30 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static void showSoftInput2(final View v, final Context context) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openPermissionSettings(Activity activity) {
        String brand = Build.MANUFACTURER;
        String packageName = activity.getPackageName();
        brand = brand.toLowerCase();
        // The lowercased manufacturer picks a vendor permission screen. The first branch starts
        // its intent without a resolve check. The other two fall through to the standard app
        // details settings when their security app has no launch intent.
        if (brand.equals("xiaomi")) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
            activity.startActivity(intent);
            return;
        } else if (brand.equals("vivo")) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            if (intent != null) {
                activity.startActivity(intent);
                return;
            }
        } else if (brand.equals("oppo")) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (intent != null) {
                activity.startActivity(intent);
                return;
            }
        }

        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
