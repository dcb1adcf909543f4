// Stand-in for Tencent Bugly crash reporting: keeps the settings it is given, catches and uploads
// nothing (no crash server here).
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {
    private static UserStrategy strategy;
    private static String userId;
    private static int userSceneTag;

    private CrashReport() {
    }

    public static class CrashHandleCallback {
        /** Extra key/values attached to a crash report; none by default. */
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                String errorMessage, String errorStack) {
            return null;
        }

        /** Extra bytes attached to a crash report; none by default. */
        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public synchronized UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public synchronized UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * The callback is only stored and never called here, because no crash is caught. Bugly
         * calls it while handling a crash.
         */
        public synchronized void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    /**
     * The appId and isDebug arguments are ignored here.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserSceneTag(Context context, int tagId) {
        userSceneTag = tagId;
    }
}
