/*
 * Sends gray events to the analytics helper under a fixed prefix, and logs each A/B flag read as
 * JSON-like text.
 */
package cn.cydevex.gray;

import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.LogManager;
import com.obvalia.utils.LogEx;

import org.jetbrains.annotations.NotNull;

public class DataReport {
    private static boolean useNetStats;

    public static void reportEvent(@NotNull String event, @NotNull String value) {
        // Event names are prefixed, e.g. "open" is reported as "graydatareport_open".
        UMAnalyticsHelper.reportEvent("graydatareport_" + event, value);
    }

    public static void reportAbTest(String key, boolean isGray, boolean isDefault) {
        // Nothing is logged when the selected logger is null.
        if ((useNetStats ? LogManager.getNetStatsLogger() : LogManager.getLogger7()) == null) {
            return;
        }

        // With key "x", isGray true and isDefault false, the line reads { "rendavel_app_gray": {
        // "gray_key":"x", "isdefault":"false", "gray_variant":true}}.
        String keyString = " \"gray_key\":\"" + key + "\", ";
        String isDefaultString = " \"isdefault\":\"" + isDefault + "\", ";
        String valueString = " \"gray_variant\":" + isGray + "}}";

        LogEx.log("report ab test: " + " { \"rendavel_app_gray\":  { " + keyString + isDefaultString + valueString);
    }
}
