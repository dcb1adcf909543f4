/*
 * Holds one process-wide Context set by setAppContext, null until then, and passes device reports
 * to the ReportDevice singleton with true as the second argument.
 */
package cn.cydevex.util;

import android.content.Context;

import org.json.JSONObject;

public class AppUtil {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void report(JSONObject jsonObject) {
        ReportDevice.getInstance().reportDevice(jsonObject, true);
    }
}
