/*
 * Adjusts an activity window's status bar color, alpha and icon darkness, and measures the status
 * and navigation bars so views can be padded or given margins. setStatusBarForDevice chooses a
 * path by the detected system: Flyme or MIUI reflection hooks for dark icons, the API 23
 * light-status-bar flag, or, on API 19 to 22 without those systems, a translucent status bar
 * colored by a view added to the decor view. Color changes go through setStatusBarColorCompat and
 * calculateStatusBarColor, which merges the requested alpha into the color. The static
 * defaultColor and defaultAlpha are shared by the default helpers and must be assigned before
 * those are called; otherwise both are zero.
 */
package cn.cydevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtil {

    /**
     * Color used by setDefaultStatusBar and setDefaultStatusBarColor. A value with no alpha byte
     * is treated as opaque before defaultAlpha is applied.
     */
    public static int defaultColor;
    /**
     * Multiplier from 0 to 1 applied to the color's alpha in the default helpers. If left at 0,
     * the default status bar is fully transparent.
     */
    public static float defaultAlpha;

    //判断是否需要底部按键栏，比如虚拟导航按键
    private static boolean hasNavigationBar(Context context){
        // Starts from the framework's config_showNavigationBar resource. The qemu.hw.mainkeys
        // system property can then override it: "1" means hardware keys and no bar, "0" forces a
        // bar, and any other value keeps the resource answer.
        boolean result = false;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar","bool", "android");
        if (resourceId > 0) {
            result = res.getBoolean(resourceId);
        }
        try {
            /*   根据有无hardware判断是否存在底部按键栏，比如虚拟导航按键 */
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("get", String.class);
            String prop = (String) method.invoke(c, "qemu.hw.mainkeys");
            if ("1".equals(prop)) {
                result = false;
            } else if("0".equals(prop)) {
                result = true;
            }
        } catch (Exception e) {
            // If SystemProperties cannot be reached by reflection, the answer is false even when
            // the resource said true.
            result = false;
        }
        return result;
    }

    public static void setDefaultStatusBar(final Activity activity){
        // Uses whatever defaultColor and defaultAlpha hold at call time, through the same
        // device-specific path as setStatusBar.
        setStatusBarForDevice(activity.getWindow(), defaultColor , defaultAlpha);
    }

    public static void setStatusBar(final Activity activity, final int color, final float alpha) {
        setStatusBarForDevice(activity.getWindow(), color, alpha);
    }

    /**
     * 设置全面屏的状态栏
     */
    public static void setStatusBarForDevice(Window window, int color, float alpha) {
        // Dark status bar icons are always requested; there is no light-icon path here. Flyme and
        // MIUI are checked before the API level, so their own hooks are used on every API level.
        if (isFlymeOs()) {
            setMeizuStatusBarDarkIcon(window,true);
            setStatusBarColorCompat(window, color, alpha);
        } else if (isMiuiV6()) {
            setMiuiStatusBarDarkIcon(window, true);
            setStatusBarColorCompat(window, color, alpha);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setDarkIconFlagM(window, true);
                setStatusBarColorCompat(window, color, alpha);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android版本4.4之前没有对应的api设置状态栏图标颜色，只能设置状态栏颜色
                // On API 19 to 22 the bar is made translucent and colored by a view in the decor
                // view, not by setStatusBarColor. Icon color is left as the system draws it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                setTranslucentStatusBarView(decorView, color, alpha);
            } else {
                //其他版本无法设置
                setStatusBarColorCompat(window, color, alpha);
            }
        }
    }

    /**
     * 设置状态栏图标为深色（仅在魅族手机上适用）
     * @param window  需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     *
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null){
            try{
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields exist only in Flyme's LayoutParams. When either is absent, the
                // exception is caught, logged, and false is returned.
                Field  darkIconFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field  meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver. The flags come from
                // this window's own attribute object.
                int bit = darkIconFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark){
                    value |= bit;

                }else {
                    value &= ~ bit;
                }
                meizuFlags.setInt(lp,value);
                // Changes to the object from getAttributes take effect only once it is written
                // back with setAttributes.
                window.setAttributes(lp);
                result = true;
            }catch (Exception e){
                Log.e("StatusBar", "darkIcon: failed");
            }

        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setDarkIconFlagM(Window window, boolean dark){
        int vis = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            vis |=  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }


    /**
     * 设置MIUI状态栏图标是否为深色
     */
    public static boolean setMiuiStatusBarDarkIcon(Window window, boolean darkmode) {
        // A null window throws NullPointerException here, outside the try block.
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags(value, mask) changes only the bits in mask. Passing the flag as the
            // mask, with either the flag or 0 as the value, sets or clears dark mode without
            // touching other extra flags.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window,darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The standard flag is also applied on API 23 and above. The method returns true even when
        // the MIUI call failed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDarkIconFlagM(window, darkmode);
        }
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            //若系统无法获取,则使用24dp
            Resources resources = Resources.getSystem();
            // Example: at a display density of 3.0, the 24dp fallback gives 72 pixels.
            result =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
        }
        return result;
    }


    public static int getNavigationBarHeight(Activity activity) {
        // getVirtualBarHeight acts as a gate. A bar height is reported only when the decor view is
        // taller than the display metrics' height and isNavigationBarShown agrees.
        int virtualBarHeight = getVirtualBarHeight(activity);
        if (isNavigationBarShown(activity) && virtualBarHeight > 0) {
            /* 有无底部按键栏直接影响按键栏高度的判断
             * 若有底部按键栏则使用系统提供的按键栏高度
             */
            int resourceId = 0;
            resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // The system dimension replaces the measured difference when it exists; otherwise
                // the difference itself is returned.
                virtualBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            // A hidden or gesture-mode bar, or a zero or negative difference, yields 0.
            virtualBarHeight = 0;
        }
        return virtualBarHeight;
    }

    public static void setDefaultStatusBarColor(Activity activity) {
        setStatusBarColorWithAlpha(activity, defaultColor , defaultAlpha);
    }
    /**
     * 设置状态栏颜色，纯色不透明，且根据android版本选择最合适的设置方法
     */
    public static void setStatusBarColorOpaque(Activity activity, int color) {
        // An alpha of 1.0 keeps the color's own alpha byte, or 255 when the color has none.
        setStatusBarColorCompat(activity.getWindow(), color, 1.0f);
    }

    /**
     * 可以设置透明度
     */
    public static void setStatusBarColorWithAlpha(Activity activity, int color, float alpha) {
        setStatusBarColorCompat(activity.getWindow(), color, alpha);

    }

    /**
     * 设置状态栏颜色及透明度，根据系统版本调用适合的api实现
     */
    public static void setStatusBarColorCompat(Window window, int color, float alpha) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is cleared because it would override the color.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(calculateStatusBarColor(color, alpha));
            // Layout fullscreen and stable let content lay out behind the status bar.
            // addStatusBarPadding can push a top view down by the bar's height.
            int vis = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            window.getDecorView().setSystemUiVisibility(vis);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // only 4.4 to 5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            setTranslucentStatusBarView(decorView, color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int vis = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }



    /**
     *
     * 用于判断是否是flyme系统
     */
    public static boolean isFlymeOs() {
        boolean result = false;
        /* 获取魅族系统操作版本标识*/
        if (Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")) {
            result = true;
        }
        if (!result){
            Pattern versionPattern = Pattern.compile("Flyme OS [4|5]",Pattern.CASE_INSENSITIVE);
            if(versionPattern.matcher(Build.DISPLAY).find()){
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是MIUI,通过直接判断MIUI版本号实现6+
     */
    public static boolean isMiuiV6() {
        boolean result = false;
        try {
            String propertyName = "ro.miui.ui.version.name";
            // SystemProperties is not in the public SDK, so get is called reflectively. Invoking
            // it with a null receiver works because the method is static.
            String miuiVersion = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, propertyName);
            if(miuiVersion != null) {
                // Example: "V12" becomes "12", which parses to 12 and gives true. A value such as
                // "V12.5" makes parseInt throw, so the result stays false, as it does on any
                // reflection failure.
                String cleanMiuiVersion = miuiVersion.replaceAll("[vV]","");
                int version = Integer.parseInt(cleanMiuiVersion);
                /* 根据MIUI UI版本号判断*/
                result = version >= 6;
            }
        }catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取窗口高度与屏幕显示区域高度之差
     * @return 高度差（像素）
     */
    public static int getVirtualBarHeight(Activity activity){
        // The decor view's height is 0 before its first layout pass, so a call made earlier
        // returns a negative number.
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return decorHeight - dm.heightPixels;
    }

    /**
     * 判断有无底部栏 如果有则显示
     */
    public static boolean isNavigationBarShown(Context context) {
        //判断是否存在底部栏或虚拟导航
        if(!hasNavigationBar(context)) {
            // With no navigation bar configured, no brand setting is consulted.
            return false;
        }
        //华为存在无底部栏的情况，优先使用华为方法判断，滑动设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//android 4.2 判断是否显示底部导航栏
            String navigationBarShow = "navigationbar_is_min";
            if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                //华为手机通用
                navigationBarShow = "navigationbar_is_min";
            } else if (Build.BRAND.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("REDMI")) {
                navigationBarShow = "force_fsg_nav_bar";
            } else if (Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO")) {
                navigationBarShow = "navigation_gesture_on";
            }
            // Each brand's setting is nonzero when the bar is minimized or replaced by gestures. A
            // missing setting reads as 0, so the bar counts as shown. Brands not listed use the
            // Huawei key.
            int result = Settings.Global.getInt(context.getContentResolver(), navigationBarShow, 0);
            return result == 0;
        }
        // Below API 17 the bar is always reported as hidden.
        return false;
    }

    /**
     * 增加view的bottomMargin,增加的值为底部虚拟导航的高度
     */
    public static void addNavigationBarMargin(Activity activity, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
                // Only views whose layout params carry margins are changed. The margin grows on
                // every call, so calling twice adds the bar height twice.
                if (layoutparams instanceof ViewGroup.MarginLayoutParams) {
                    Rect visibleRec = new Rect();
                    view.getGlobalVisibleRect(visibleRec);
                    ((ViewGroup.MarginLayoutParams) layoutparams).bottomMargin += getNavigationBarHeight(activity);
                }

                // Setting the params again requests a new layout, so the changed margin is
                // applied.
                view.setLayoutParams(layoutparams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addStatusBarPadding(Context context, View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            // Only a fixed positive height is enlarged; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and are left alone. Top padding is added on every call, so the content
            // keeps its size and sits below the bar.
            if (layoutparams != null && layoutparams.height > 0){
                layoutparams.height += getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public static void setTranslucentStatusBarView(ViewGroup decorView, int color, float alpha){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int stateColor = calculateStatusBarColor(color, alpha);
            // The android.R.id.custom id marks the colored view, so later calls find and recolor
            // it instead of adding another.
            View statusBarView = decorView.findViewById(android.R.id.custom);
            // A result of 0 never creates the view, but it does recolor a view that already
            // exists.
            if (statusBarView == null && stateColor != 0) {
                //添加假的状态栏view到decorview中
                statusBarView = new View(decorView.getContext());
                statusBarView.setId(android.R.id.custom);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                decorView.addView(statusBarView, lp);
            }
            if (statusBarView != null){
                statusBarView.setBackgroundColor(stateColor);
            }
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window;
        // A null activity or a null window leaves everything unchanged.
        if (activity != null && activity.getWindow() != null) {
            window = activity.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static int calculateStatusBarColor(int color, float alpha) {
        // 颜色不含透明度时按完全不透明处理，再乘以alpha
        int baseAlpha = (color & 0xFF000000) == 0 ? 255 : color >>> 24;
        return (color & 0x00FFFFFF) | ((int) (baseAlpha * alpha) << 24);
    }
}
