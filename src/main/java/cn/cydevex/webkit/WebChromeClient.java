package cn.cydevex.webkit;

import android.net.Uri;

import cn.cydevex.web.RendavelWebView;

import com.tencent.smtt.sdk.WebView;

/**
 * Browser-chrome callbacks of a RendavelWebView (progress, title, file chooser), with the view as
 * RendavelWebView and the file chooser callback of this package. Inside subclasses the simple name
 * FileChooserParams is the inherited com.tencent.smtt.sdk.WebChromeClient.FileChooserParams.
 */
public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

    public void onProgressChanged(RendavelWebView view, int newProgress) {
    }

    public void onReceivedTitle(RendavelWebView view, String title) {
    }

    /**
     * Return true to take the request; filePathCallback must then get a value (null cancels).
     */
    public boolean onShowFileChooser(RendavelWebView webView, ValueCallback<Uri[]> filePathCallback,
                                     com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * The single-file chooser form, for pages that ask with accept type and capture only.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view instanceof RendavelWebView) {
            onProgressChanged((RendavelWebView) view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view instanceof RendavelWebView) {
            onReceivedTitle((RendavelWebView) view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                     com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        if (webView instanceof RendavelWebView) {
            ValueCallback<Uri[]> callback = filePathCallback == null ? null : filePathCallback::onReceiveValue;
            return onShowFileChooser((RendavelWebView) webView, callback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(final com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        openFileChooser(uploadMsg == null ? (ValueCallback<Uri>) value -> { } : uploadMsg::onReceiveValue,
                acceptType, capture);
    }
}
