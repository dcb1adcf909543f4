/*
 * WebView subclass that, on construction and only when X5 cannot be loaded, turns off safe
 * browsing on the system WebView underneath. It also records whether destroy has run. The Pal
 * getters wrap the hit-test result and the settings in this package's own types, and the setters
 * accept this package's listener and client types.
 */
package cn.cydevex.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import cn.cydevex.webkit.DownloadListener;
import cn.cydevex.webkit.WebChromeClient;
import cn.cydevex.webkit.WebViewClient;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.obvalia.utils.LogEx;

import java.lang.reflect.Field;

public class RendavelWebView extends WebView {

    private boolean hasDestroy = false;

    public RendavelWebView(Context context) {
        super(context);
        safetyConfig();
    }

    public RendavelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        safetyConfig();
    }

    public RendavelWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        safetyConfig();
    }

    // When X5 is unavailable, turn off safe browsing on the system WebView behind the wrapper
    private void safetyConfig() {
        try {
            if (!QbSdk.canLoadX5(getContext())) {
                // Reads the superclass field "g" by reflection as the system WebView. On API 26
                // (O) and up, safe browsing is disabled there and the method returns. If the field
                // is null or the API level is lower, the method falls through to the settings
                // route.
                Field f = WebView.class.getDeclaredField("g");
                f.setAccessible(true);
                android.webkit.WebView g_webview = (android.webkit.WebView) f.get(this);
                if (g_webview != null) {
                    android.webkit.WebSettings webSettings = g_webview.getSettings();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webSettings.setSafeBrowsingEnabled(false);
                        LogEx.debug("safetyConfig : Success");
                        return;
                    }
                }
                // Second route: reads field "b" of the X5 settings object as the system
                // WebSettings. This route also requires API 26, so below O neither route changes
                // anything.
                Field field = com.tencent.smtt.sdk.WebSettings.class.getDeclaredField("b");
                field.setAccessible(true);// 抑制java对其的控制检查, 私有的也可访问
                com.tencent.smtt.sdk.WebSettings settings = getSettings();
                if (settings != null) {
                    android.webkit.WebSettings webSettings = (android.webkit.WebSettings) field.get(settings);
                    if (webSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webSettings.setSafeBrowsingEnabled(false);
                        LogEx.debug("safetyConfig : Success-2");

                    }
                }
            } else {
                LogEx.debug("Support Tencent X5");
            }
        } catch (NoSuchFieldException e) {
            LogEx.error("safetyConfig : NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogEx.error("safetyConfig : IllegalAccessException");
        }
    }

    /**
     * hasDestroy is set only after super.destroy returns, so it stays false if that call throws.
     */
    @Override
    public void destroy() {
        super.destroy();
        hasDestroy = true;
    }

    @Override
    @Deprecated
    public HitTestResult getHitTestResult() {
        return super.getHitTestResult();
    }

    /**
     * Builds a new wrapper around the current result on each call; getPalSettings does the same
     * for settings, and nothing is cached.
     */
    public cn.cydevex.webkit.HitTestResult getPalHitTestResult() {
        return new cn.cydevex.webkit.HitTestResult(getHitTestResult());
    }

    public cn.cydevex.webkit.WebSettings getPalSettings() {
        return new cn.cydevex.webkit.WebSettings(getSettings());
    }

    @Override
    @Deprecated
    public com.tencent.smtt.sdk.WebSettings getSettings() {
        return super.getSettings();
    }

    public boolean hasDestroy() {
        return hasDestroy;
    }

    /**
     * These overloads pass this package's webkit types to the X5 setters, which compiles only
     * because those types are assignable to the X5 parameter types.
     */
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }
}
