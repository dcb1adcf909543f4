package com.weldalor.push.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvalia.utils.ContextUtil;

/**
 * Reads the keys of the makers' push services from the application's manifest meta-data.
 */
public class ThirdPushHelper {

    private ThirdPushHelper() {
    }

    /**
     * The meta-data value named key (numbers as text), or defaultValue when absent.
     */
    public static String getConfig(String key, String defaultValue) {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return defaultValue;
            }
            Object value = metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
