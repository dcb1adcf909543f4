/*
 * Measures page load time per web view. onPageStarted stores a start time, onPageFinished takes it
 * out and logs the elapsed time, and onPageError discards it and logs the error. The methods are
 * synchronized because they share one map.
 */
package cn.cydevex.web;

import android.os.SystemClock;
import android.text.TextUtils;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Load statistics of web pages: the time from page start to page finish, and load errors, per
 * web view, reported through TKLog.
 */
public class WebViewStatics {

    private static final String TAG = "WebViewStatics";
    /**
     * Weak keys let a discarded web view be collected together with its entry.
     */
    private static final Map<RendavelWebView, Long> startTimes = new WeakHashMap<>();

    private WebViewStatics() {
    }

    public static synchronized void onPageStarted(RendavelWebView view, String url) {
        if (view != null) {
            // elapsedRealtime is not affected by wall-clock changes; e.g. a start at 1000 ms and a
            // finish at 1450 ms logs 450.
            startTimes.put(view, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageFinished(RendavelWebView view, String url) {
        Long start = view == null ? null : startTimes.remove(view);
        // No recorded start means no report, so a finish after an error, or a second finish, is
        // skipped.
        if (start == null) {
            return;
        }
        Param param = new Param();
        param.put("event", "pageFinished");
        param.put("url", TextUtils.isEmpty(url) ? "" : url);
        param.put("elapsed", SystemClock.elapsedRealtime() - start);
        TKLog.monitorPair(TAG, param.toString());
    }

    public static synchronized void onPageError(RendavelWebView view, String url, int errorCode, String description) {
        if (view != null) {
            startTimes.remove(view);
        }
        Param param = new Param();
        param.put("event", "pageError");
        param.put("url", TextUtils.isEmpty(url) ? "" : url);
        param.put("errorCode", errorCode);
        param.put("description", description == null ? "" : description);
        TKLog.monitorPair(TAG, param.toString());
    }
}
