// Stand-in for the Tencent X5 (TBS) web SDK: the X5 web view, a frame around a system
// android.webkit.WebView (field g) that does all the work; the X5 clients and listener set here
// are called from the system WebView's own callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebViewExtension;

import java.util.Map;

public class WebView extends FrameLayout implements View.OnLongClickListener {

    /** What is under a point of the page, from the system WebView's answer. */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int PHONE_TYPE = android.webkit.WebView.HitTestResult.PHONE_TYPE;
        public static final int GEO_TYPE = android.webkit.WebView.HitTestResult.GEO_TYPE;
        public static final int EMAIL_TYPE = android.webkit.WebView.HitTestResult.EMAIL_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        public static final int EDIT_TEXT_TYPE = android.webkit.WebView.HitTestResult.EDIT_TEXT_TYPE;

        private final int type;
        private final String extra;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.type = result == null ? UNKNOWN_TYPE : result.getType();
            this.extra = result == null ? null : result.getExtra();
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    /** The system WebView behind this one. */
    private final android.webkit.WebView g;
    private final WebSettings settings;
    private WebViewClient webViewClient = new WebViewClient();
    private WebChromeClient webChromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        g = new android.webkit.WebView(context);
        settings = new WebSettings(g.getSettings());
        addView(g, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        g.setWebViewClient(new ViewClientBridge());
        g.setWebChromeClient(new ChromeClientBridge());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** The X5 core's extra calls: none, there is no X5 core. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /** The view that shows the page. */
    public View getView() {
        return g;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client == null ? new WebChromeClient() : client;
    }

    public void setDownloadListener(DownloadListener listener) {
        g.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(g.getHitTestResult());
    }

    public void loadUrl(String url) {
        g.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        g.loadUrl(url, headers);
    }

    public void loadData(String data, String mimeType, String encoding) {
        g.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        g.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        g.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        g.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        g.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return g.getUrl();
    }

    public String getOriginalUrl() {
        return g.getOriginalUrl();
    }

    public String getTitle() {
        return g.getTitle();
    }

    public boolean canGoBack() {
        return g.canGoBack();
    }

    public void goBack() {
        g.goBack();
    }

    public boolean canGoForward() {
        return g.canGoForward();
    }

    public void goForward() {
        g.goForward();
    }

    public void reload() {
        g.reload();
    }

    public void stopLoading() {
        g.stopLoading();
    }

    public void clearHistory() {
        g.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        g.clearCache(includeDiskFiles);
    }

    public void onPause() {
        g.onPause();
    }

    public void onResume() {
        g.onResume();
    }

    public int getContentHeight() {
        return g.getContentHeight();
    }

    public void pauseTimers() {
        g.pauseTimers();
    }

    public void resumeTimers() {
        g.resumeTimers();
    }

    /** Long clicks on the page; by default not handled. */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /** Long clicks land on the page, so the listener goes to the system WebView. */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (g == null) {
            super.setOnLongClickListener(listener);
        } else {
            g.setOnLongClickListener(listener);
        }
    }

    public void destroy() {
        g.stopLoading();
        removeView(g);
        g.destroy();
    }

    private class ViewClientBridge extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            webViewClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            webViewClient.onPageFinished(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            // The request form is cut down to its URL string, so this stub's client never sees
            // isForMainFrame, the headers or redirect details. X5 clients can receive the request
            // itself.
            return webViewClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            webViewClient.onReceivedError(WebView.this, request, error);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            webViewClient.onReceivedHttpError(WebView.this, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
            // The system SslErrorHandler and SslError go to the client unchanged. The X5 SDK hands
            // over its own interface types instead, so client code written against those types
            // does not match this stub.
            webViewClient.onReceivedSslError(WebView.this, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            return webViewClient.shouldInterceptRequest(WebView.this, request);
        }
    }

    private class ChromeClientBridge extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            webChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            webChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only this overload is bridged. A system call to the form that carries a requested
            // orientation goes to the default system handling and never reaches the X5 chrome
            // client's orientation overload.
            webChromeClient.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            webChromeClient.onHideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return webChromeClient.getDefaultVideoPoster();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            WebChromeClient.FileChooserParams x5Params = new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return params.getTitle();
                }

                @Override
                public String getFilenameHint() {
                    return params.getFilenameHint();
                }

                @Override
                public android.content.Intent createIntent() {
                    return params.createIntent();
                }
            };
            return webChromeClient.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue, x5Params);
        }
    }
}
