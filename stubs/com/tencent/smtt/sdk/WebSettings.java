// Stand-in for the Tencent X5 (TBS) web SDK: a web view's settings, handed on to the settings of
// the system WebView behind it.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    /** The system WebView's settings. */
    private final android.webkit.WebSettings b;

    WebSettings(android.webkit.WebSettings settings) {
        this.b = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        b.setJavaScriptEnabled(enabled);
    }

    public void setSupportZoom(boolean support) {
        b.setSupportZoom(support);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        b.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        b.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        b.setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        b.setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setAllowFileAccess(boolean allow) {
        b.setAllowFileAccess(allow);
    }

    public void setDefaultTextEncodingName(String encoding) {
        b.setDefaultTextEncodingName(encoding);
    }

    public void setDomStorageEnabled(boolean enabled) {
        b.setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        b.setDatabaseEnabled(enabled);
    }

    /** The system WebView no longer has an application cache; kept for callers, does nothing. */
    public void setAppCacheEnabled(boolean enabled) {
    }

    /** The system WebView no longer has an application cache; kept for callers, does nothing. */
    public void setAppCachePath(String path) {
    }

    public void setCacheMode(int mode) {
        b.setCacheMode(mode);
    }

    public void setUseWideViewPort(boolean use) {
        b.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        b.setLoadWithOverviewMode(overview);
    }

    public void setTextZoom(int textZoom) {
        b.setTextZoom(textZoom);
    }

    public void setMixedContentMode(int mode) {
        b.setMixedContentMode(mode);
    }

    public String getUserAgentString() {
        return b.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        b.setUserAgentString(ua);
    }
}
