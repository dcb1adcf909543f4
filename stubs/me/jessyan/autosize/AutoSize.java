// Stand-in for AndroidAutoSize: sets a screen's density so that the design size in dp fills the
// screen's width (or height).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    /** Starts AutoSize for this process (each process calls it for itself). */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isVertical()) {
            autoConvertDensity(activity, config.getDesignWidthInDp(), true);
        } else {
            autoConvertDensity(activity, config.getDesignHeightInDp(), false);
        }
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        autoConvertDensity(activity, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
    }

    public static void autoConvertDensityOfExternalAdaptInfo(Activity activity, ExternalAdaptInfo info) {
        autoConvertDensity(activity, info.getSizeInDp(), info.isBaseOnWidth());
    }

    /** Scales the activity's (and the app's) density so sizeInDp spans the chosen side. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        // Only density, densityDpi and scaledDensity change here, while the real library also sets
        // xdpi for its extra units and the configuration's screen size in dp.
        apply(activity.getResources(), sizeInDp, isBaseOnWidth);
        apply(activity.getApplication().getResources(), sizeInDp, isBaseOnWidth);
    }

    /** Gives the activity (and the app) the device's own density back. */
    public static void cancelAdapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getInitDensity() <= 0) {
            return;
        }
        float scaledDensity = config.isExcludeFontScale() ? config.getInitDensity() : config.getInitScaledDensity();
        set(activity.getResources().getDisplayMetrics(), config.getInitDensity(), config.getInitDensityDpi(), scaledDensity);
        set(activity.getApplication().getResources().getDisplayMetrics(), config.getInitDensity(), config.getInitDensityDpi(), scaledDensity);
    }

    static void apply(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (sizeInDp <= 0) {
            sizeInDp = isBaseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        }
        int side = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (side <= 0 || config.getInitDensity() <= 0) {
            return;
        }
        float density = side / sizeInDp;
        float fontScale = config.isExcludeFontScale() ? 1f : config.getInitScaledDensity() / config.getInitDensity();
        set(resources.getDisplayMetrics(), density, (int) (density * 160), density * fontScale);
    }

    private static void set(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
