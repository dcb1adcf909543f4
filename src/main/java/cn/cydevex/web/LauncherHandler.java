/*
 * Registers a "navigator"/"openApp" bridge handler. The handler tries to open an app through
 * UriLauncher with the "cmp" parameter; if that fails, it downloads and installs from "url" under
 * "appName". The callback reports success after a launch or a finished install, and an error with
 * code -1 if the download or install fails.
 */
package cn.cydevex.web;

import android.content.Context;

import cn.cydevex.util.UriLauncher;

import com.obvalia.log.Param;
import com.obvalia.utils.AndroidDownloadManager;

public class LauncherHandler {
    public static void register(final Context fragment, final WebBridge webBridge) {
        webBridge.registerHandler("navigator", "openApp", (param, callback) -> launchOrDownload(fragment, param, callback));

    }

    /**
     * Returns false only when no context is given, and in that case the callback is never called.
     * Otherwise it returns true, even while the download is still running.
     */
    private static boolean launchOrDownload(Context fragment, Param param, final WebBridge.Callback callback) {
        if (fragment == null) {
            return false;
        }
        String cmp = param.getString("cmp");
        String url = param.getString("url");
        String appName = param.getString("appName");
        boolean launchSuccess = UriLauncher.launch(fragment, cmp);
        if (!launchSuccess) {
            AndroidDownloadManager.downloadAndInstall(fragment, url, appName, new AndroidDownloadManager.DownloadManagerListenerAdapter() {
                @Override
                public void onFailure(Throwable throwable) {
                    callback.onError(new WebBridge.Error("navigator", "download apk and install fail", -1));
                }

                @Override
                public void onSuccess(String path) {
                    callback.onSuccess2(null);
                }
            });
        } else {
            callback.onSuccess2(null);
        }
        return true;
    }


}
