/*
 * Probes two public sites over HTTP and reports each outcome as a named log event. check starts
 * both asynchronous GETs back to back. Each callback passes the HTTP success flag to a per-site
 * logger, which stamps the site name and elapsed milliseconds into the caller's Param and then
 * picks the success or failure event. reportDelayed builds a fresh Param carrying a reason and
 * runs this whole check on the main looper ten seconds later.
 */
package com.obvalia.baselogic.utils.thirdpartysitechecker;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpEngine;

/**
 * 检测第三方网络是否可以正常访问
 */
public class ThirdPartySiteChecker {

    /**
     * Eagerly created singleton; reportReason calls check on it directly rather than through
     * getInstance.
     */
    private static ThirdPartySiteChecker instance = new ThirdPartySiteChecker();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThirdPartySiteChecker() {}

    public interface CheckWebSiteAvailability {

        void onResult(boolean reachable);
    }

    private static void onSiteResult(CheckWebSiteAvailability checker, HttpEngine.Result response) {
        checker.onResult(response.isHttpSuccess());
    }

    private void checkSite(@NonNull String url, @NonNull CheckWebSiteAvailability checker) {

        HttpEngine.requireInstance().getAsync(url, null,
                result -> onSiteResult(checker, result));
    }

    public static ThirdPartySiteChecker getInstance() {
        return instance;
    }

    private void logBaiduResult(Param param, String keyName, String keyCost, long before, boolean failinfo) {
        param.put(keyName, "baidu");
        param.put(keyCost, System.currentTimeMillis() - before);
        logResult(param, failinfo);
    }

    private void logGoogleResult(Param param, String keyName, String keyCost, long before, boolean failinfo) {
        param.put(keyName, "google");
        param.put(keyCost, System.currentTimeMillis() - before);
        logResult(param, failinfo);
    }

    private void logResult(Param param, boolean failinfo) {
        // A true flag means the request succeeded and selects the success event; otherwise a DNS
        // hint is added to the Param before the failure event is reported.
        if (failinfo) {
            TKLog.reportNamed("third_party_site_check_suc", param);
        } else {
            param.put("dns-tip", "可能跟DNS有关");
            TKLog.reportNamed("third_party_site_check_fail", param);
        }
    }

    private static void reportReason(String reason) {
        Param param = new Param();
        param.put("reason", reason);
        instance.check(param);
    }

    public static void reportDelayed(String reason) {

        // 10 * 1000 ms, so the check runs ten seconds later from the main thread's message queue.
        mainHandler.postDelayed(() -> reportReason(reason), 10 * 1000);
    }

    /**
     * 对百度和谷歌的网络正常情况进行检测
     */
    public void check(@NonNull Param logField) {
        long startTimeBaidu = System.currentTimeMillis();
        // Both site callbacks write to the same "site" and "elipsed" keys of the one logField
        // object, and each reports as soon as its own response arrives.
        checkSite("https://www.baidu.com", availability -> logBaiduResult(logField, "site", "elipsed", startTimeBaidu, availability));

        long startTimeGoogle = System.currentTimeMillis();
        checkSite("https://www.google.com", availability -> logGoogleResult(logField, "site", "elipsed", startTimeGoogle, availability));
    }
}
