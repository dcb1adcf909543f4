// Stand-in for the Meiqia customer chat SDK: set-up; there is no Meiqia service here, so setting up fails.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

public final class MQConfig {
    /** The code given when the chat service cannot be reached. */
    public static final int ERROR_CODE_UNAVAILABLE = 19999;

    private static MQActivityLifecycleCallback activityLifecycleCallback;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_CODE_UNAVAILABLE, "Meiqia is not available");
        }
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
