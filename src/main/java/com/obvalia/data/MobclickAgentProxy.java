/*
 * Forwards analytics events to the static onEvent overloads of MobclickAgent through reflection.
 * Each of the two overloads has its own Method, which is cached in a static field after the first
 * lookup, so later calls go straight to invoke. Every exception is caught and dropped, so
 * reporting never throws to callers and a failed lookup leaves the cache empty to be tried again.
 */
package com.obvalia.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * umeng proxy
 */
class MobclickAgentProxy {

    /**
     * Filled on the first report, then shared by both report methods.
     */
    static Class agentClass;
    static Method onEventMethod;
    static Method onEventWithMapMethod;

    /**
     * Checked first by both methods. It is set false only in the branch where the class reference
     * is null.
     */
    static boolean enabled = true;

    public static void reportEventWithMap(Context context, String eventId, Map<String, String> eventInfo) {
        try {
            if (!enabled) {
                return;
            }

            // Fast path: the cached Method is invoked with a null receiver, as a static method
            // requires.
            if (onEventWithMapMethod != null) {
                onEventWithMapMethod.invoke(null, context, eventId, eventInfo);
                return;
            }

            if (null == agentClass) {
                agentClass = MobclickAgent.class;
                if (null == agentClass) {
                    enabled = false;
                    return;
                }
            }

            enabled = true;
            // The lookup matches on name and parameter types. If it throws, the catch below leaves
            // onEventWithMapMethod null, so the next call looks it up again.
            Method method = agentClass.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);
            method.setAccessible(true);
            onEventWithMapMethod = method;
            method.invoke(null, context, eventId, eventInfo);
        } catch (Exception ignore) {

        }
    }

    /**
     * Mirrors reportEventWithMap for the two-argument onEvent, caching that lookup in
     * onEventMethod.
     */
    public static void reportEvent(Context context, String eventId) {
        try {

            if (!enabled) {
                return;
            }

            if (onEventMethod != null) {
                onEventMethod.invoke(null, context, eventId);
                return;
            }

            if (null == agentClass) {
                agentClass = MobclickAgent.class;
                if (null == agentClass) {
                    enabled = false;
                    return;
                }
            }


            enabled = true;
            Method method = agentClass.getDeclaredMethod("onEvent", Context.class, String.class);
            method.setAccessible(true);
            onEventMethod = method;
            method.invoke(null, context, eventId);
        } catch (Exception ignore) {

        }
    }

}
