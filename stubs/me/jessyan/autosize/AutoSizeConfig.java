// Stand-in for AndroidAutoSize: the settings (design size from the manifest's meta-data
// design_width_in_dp / design_height_in_dp, screen size, first density) and the hook that adapts
// each activity as it is created.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptManager;
import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSizeConfig {
    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static final String KEY_DESIGN_HEIGHT_IN_DP = "design_height_in_dp";
    private static final int DEFAULT_DESIGN_WIDTH_IN_DP = 360;
    private static final int DEFAULT_DESIGN_HEIGHT_IN_DP = 640;

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    /**
     * This default always applies the global design size, whereas the real library's default
     * strategy first skips CancelAdapt screens and those in the external cancel list, and uses a
     * CustomAdapt or ExternalAdaptInfo size where one is given.
     */
    private AutoAdaptStrategy autoAdaptStrategy = new AutoAdaptStrategy() {
        @Override
        public void applyAdapt(Object target, Activity activity) {
            AutoSize.autoConvertDensityOfGlobal(activity);
        }
    };
    private onAdaptListener onAdaptListener;
    /**
     * Falls back to 360 by 640 when the manifest names no size, whereas the real library requires
     * design_width_in_dp and fails to start without it.
     */
    private int designWidthInDp = DEFAULT_DESIGN_WIDTH_IN_DP;
    private int designHeightInDp = DEFAULT_DESIGN_HEIGHT_IN_DP;
    private int screenWidth;
    private int screenHeight;
    private float initDensity = -1;
    private int initDensityDpi;
    private float initScaledDensity;
    private boolean useDeviceSize = true;
    private boolean excludeFontScale;
    private boolean isStop;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the design size and the device's first metrics, then adapts each new activity. */
    AutoSizeConfig init(Application application) {
        if (this.application != null) {
            return this;
        }
        this.application = application;
        readDesignSize(application);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initDensityDpi = metrics.densityDpi;
        initScaledDensity = metrics.scaledDensity;
        // The screen size and first metrics are read only once, while the real library also
        // updates them when the configuration changes, such as a rotation or a new font scale.
        int[] size = useDeviceSize ? ScreenUtils.getRawScreenSize(application) : ScreenUtils.getScreenSize(application);
        screenWidth = size[0];
        screenHeight = size[1];
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    private void readDesignSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                if (info.metaData.containsKey(KEY_DESIGN_WIDTH_IN_DP)) {
                    designWidthInDp = info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP);
                }
                if (info.metaData.containsKey(KEY_DESIGN_HEIGHT_IN_DP)) {
                    designHeightInDp = info.metaData.getInt(KEY_DESIGN_HEIGHT_IN_DP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps the default design size.
        }
    }

    private void adapt(Activity activity) {
        if (isStop) {
            return;
        }
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptBefore(activity, activity);
        }
        autoAdaptStrategy.applyAdapt(activity, activity);
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptAfter(activity, activity);
        }
    }

    /** Stops adapting new screens and gives this one the device's own density back. */
    public void stop(Activity activity) {
        AutoSize.cancelAdapt(activity);
        isStop = true;
    }

    /** Adapts screens again after stop. */
    public void restart() {
        isStop = false;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    public AutoSizeConfig setAutoAdaptStrategy(AutoAdaptStrategy strategy) {
        this.autoAdaptStrategy = strategy;
        return this;
    }

    /** True: text ignores the system font size setting. */
    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        this.excludeFontScale = exclude;
        return this;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    /** True: the screen size counts the system bars too. */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public float getInitDensity() {
        return initDensity;
    }

    int getInitDensityDpi() {
        return initDensityDpi;
    }

    float getInitScaledDensity() {
        return initScaledDensity;
    }

    /** True while the app is in portrait. */
    public boolean isVertical() {
        return application == null
                || application.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
