/*
 * Static helpers for event reporting. findActivity walks a context's wrapper chain,
 * isNetworkAvailable asks the connectivity service, and getVersionName delegates to the app-wide
 * utility. buildParams turns alternating keys and values into JSON text; every named builder after
 * it and the refer-url helpers reach buildParams.
 */
package com.obvalia.data;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers of the reporting calls: the activity behind a context, and the event parameter text
 * that buried events carry. Every parameter builder takes key, value, key, value... and gives
 * one JSON object text; a trailing key without value and empty keys are left out, no pair gives
 * "{}". The different names are the forms the callers use.
 */
public class Util {

    /**
     * Only static helpers, so there are no instances.
     */
    private Util() {
    }

    /**
     * The activity a context belongs to, unwrapping wrappers; null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is neither an activity nor a wrapper has no base to unwrap.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static String getVersionName(Context context) {
        // The fully qualified name is needed because this class is also called Util.
        return com.obvalia.utils.Util.getVersionName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // A missing service or no active network gives false, as does any exception, such as a
            // SecurityException when the network state permission is missing.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildParams(Object... keyValues) {
        JSONObject json = new JSONObject();
        if (keyValues != null) {
            // The i + 1 bound skips an unpaired last key: ("a", 1, "b") gives {"a":1}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object key = keyValues[i];
                // Keys go through String.valueOf, so 5 becomes "5"; a repeated key replaces the
                // earlier value.
                if (key == null || String.valueOf(key).isEmpty()) {
                    continue;
                }
                Object value = keyValues[i + 1];
                try {
                    // A null value is kept as JSON null: ("a", null) gives {"a":null}.
                    json.put(String.valueOf(key), value == null ? JSONObject.NULL : wrap(value));
                } catch (Exception e) {
                    // a NaN or infinite number is left out
                }
            }
        }
        return json.toString();
    }

    private static Object wrap(Object value) {
        if (value instanceof Map) {
            // A Map is turned into a JSONObject so that it is written out as a nested object.
            return new JSONObject((Map<?, ?>) value);
        }
        return value;
    }

    public static String getValue(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getString(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String trackParams(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String buildMap(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String buildJson(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String toJsonString(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String paramsOf(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String propertiesOf(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getTrackInfo(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getPageInfo(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getPageId(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getCommonParams(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getReportParams(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getEventProperties(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String eventExtra(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getEventValue(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String getCurrentPage(Object... keyValues) {
        return buildParams(keyValues);
    }

    public static String emptyProperties() {
        // No arguments means an empty array, which gives "{}".
        return buildParams();
    }

    /**
     * The parameters of a source-less event: refer_url "unknown".
     */
    public static String getTrackSource() {
        // Yields {"refer_url":"unknown"}.
        return buildParams("refer_url", "unknown");
    }

    /**
     * Same as getTrackSource.
     */
    public static String getReferUrl() {
        return getTrackSource();
    }
}
