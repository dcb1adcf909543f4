/*
 * Each X5 override checks whether the calling view is a RendavelWebView. If it is, the override
 * casts the view and calls the same-named overload, wrapping the platform request, response, error
 * and handler in this package's null-tolerant types. Otherwise it defers to the X5 superclass.
 * Subclasses override the RendavelWebView overloads, whose bodies here do nothing, return false or
 * cancel the SSL load.
 */
package cn.cydevex.webkit;

import android.graphics.Bitmap;
import com.tencent.smtt.sdk.WebView;

import cn.cydevex.web.RendavelWebView;

/**
 * Page-load callbacks of a RendavelWebView. The X5 web view's callbacks are passed on with the
 * view as RendavelWebView and the request, response and error as this package's types; callbacks
 * for other web views keep the default behaviour.
 */
public class WebViewClient extends com.tencent.smtt.sdk.WebViewClient {

    public void onPageStarted(RendavelWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(RendavelWebView view, String url) {
    }

    /**
     * Returning false lets the view load url itself; a subclass returns true when it has handled
     * the url.
     */
    public boolean shouldOverrideUrlLoading(RendavelWebView view, String url) {
        return false;
    }

    /**
     * Reached from the X5 legacy callback, and also from the resource-request dispatcher for
     * main-frame failures.
     */
    public void onReceivedError(RendavelWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(RendavelWebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(RendavelWebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * By default the load is cancelled.
     */
    public void onReceivedSslError(RendavelWebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load; an override that calls proceed lets the page load despite the
        // certificate problem.
        handler.cancel();
    }

    /**
     * A blank page was detected after loading url (the flag tells how it was detected).
     */
    public void onDetectedBlankScreen(String url, int blankScreenDetectionFlag) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Views of any other class fall through to super, so the RendavelWebView overloads only
        // ever see RendavelWebView instances.
        if (view instanceof RendavelWebView) {
            onPageStarted((RendavelWebView) view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof RendavelWebView) {
            onPageFinished((RendavelWebView) view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof RendavelWebView) {
            return shouldOverrideUrlLoading((RendavelWebView) view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof RendavelWebView) {
            onReceivedError((RendavelWebView) view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, android.webkit.WebResourceRequest request,
                                android.webkit.WebResourceError error) {
        if (view instanceof RendavelWebView) {
            // The old form is still told about main-frame failures, as the framework does.
            if (request != null && request.isForMainFrame() && error != null) {
                // String.valueOf turns a null description into the text "null", and the legacy
                // form receives the request url as a string.
                onReceivedError((RendavelWebView) view, error.getErrorCode(),
                        String.valueOf(error.getDescription()), request.getUrl().toString());
            }
            // The typed form runs for every failure, sub-frames included, after the legacy one; a
            // null request or error reaches it wrapped, and the wrapper reports its defaults.
            onReceivedError((RendavelWebView) view, new WebResourceRequest(request), new WebResourceError(error));
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceResponse errorResponse) {
        if (view instanceof RendavelWebView) {
            // A null request or response is still passed on, wrapped, so the overload sees
            // defaults such as status 0.
            onReceivedHttpError((RendavelWebView) view, new WebResourceRequest(request),
                    new WebResourceResponse(errorResponse));
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler,
                                   android.net.http.SslError error) {
        if (view instanceof RendavelWebView) {
            // The wrapper ignores proceed and cancel when the platform handler is null, so the
            // default cancel cannot throw here.
            onReceivedSslError((RendavelWebView) view, new SslErrorHandler(handler), new SslError(error));
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
