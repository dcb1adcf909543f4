// Stand-in for the Tencent X5 (TBS) web SDK: there is no X5 core here, so web views always use
// the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    /** Whether the X5 core can be loaded: never here. */
    public static boolean canLoadX5(Context context) {
        return false;
    }

    /** Makes web views use the system WebView, which they always do here. */
    public static void forceSysWebView() {
    }

    /** Sets up the X5 core; without one, the callback hears the system WebView is used. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
