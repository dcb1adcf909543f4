// Stand-in for Umeng analytics: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * onResume and onPause track no session time here, unlike the real agent.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCheckDevice(boolean check) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
