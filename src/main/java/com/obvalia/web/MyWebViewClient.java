/*
 * Web view client that logs page lifecycle and load errors, forwards them to WebViewStatics, and
 * decides how each navigated URL is handled. Page start removes a PDF view left on the web view
 * and resets the host's callbacks. Page finish asks the page for its share data through the
 * bridge, then fires the host's finish listener. Every error callback ends in
 * WebViewStatics.onPageError with a URL, a numeric code and a description. URL routing sends app
 * schemes to Action or to an ACTION_VIEW intent, keeps file and allowed http(s) URLs in the web
 * view, and hands other schemes to external apps.
 */
package com.obvalia.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import cn.cydevex.web.RendavelWebView;
import cn.cydevex.web.WebViewStatics;
import cn.cydevex.webkit.SslError;
import cn.cydevex.webkit.SslErrorHandler;
import cn.cydevex.webkit.WebResourceError;
import cn.cydevex.webkit.WebResourceRequest;
import cn.cydevex.webkit.WebResourceResponse;
import cn.cydevex.webkit.WebViewClient;

import com.github.barteksc.pdfviewer.PDFView;
import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.web.UrlInterceptorManager;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class MyWebViewClient extends WebViewClient {
    /**
     * Host web view whose bridge, child views and listeners the callbacks act on. The view passed
     * into each callback is used only for super calls, WebViewStatics and getUrl.
     */
    private final RendaVelWebView rendaVelWebView;
    /**
     * Used to start activities and run actions. It is finished in onPageStarted only when it is an
     * Activity.
     */
    private final Context mContext;

    MyWebViewClient(RendaVelWebView webView, Context context) {
        this.rendaVelWebView = webView;
        mContext = context;
    }

    /**
     * Error entries go only to the local Android log, while non-error entries are reported through
     * TKLog. Both use the simple class name as tag, and a null param writes nothing.
     */
    private void log(Param param, boolean error) {
        if (param == null) {
            return;
        }
        String tag = getClass().getSimpleName();
        if (error) {
            Log.e(tag, param.toString());
        } else {
            TKLog.reportMessage(tag, param.toString());
        }
    }

    private void logD(Param param) {
        log(param, false);
    }

    private void logE(Param param) {
        log(param, true);
    }

    @Override
    public void onDetectedBlankScreen(String url, int blankScreenDetectionFlag) {
        super.onDetectedBlankScreen(url, blankScreenDetectionFlag);
        Param param = new Param();
        param.put("method", "onDetectedBlankScreen");
        param.put("errorCode", blankScreenDetectionFlag);
        param.put("url", url);
        logE(param);
    }

    @Override
    public void onPageFinished(final RendavelWebView view, String url) {
        super.onPageFinished(view, url);
        Param param = new Param();
        param.put("method", "onPageFinished");
        param.put("url", url);
        logD(param);
        WebViewStatics.onPageFinished(view, url);
        // Asks the loaded page to report document.shareObject as a JSON string through
        // configShareData. This runs after WebViewStatics has seen the finish and before the
        // finish listener fires.
        rendaVelWebView.mBridge.runScript(
                "rendavel.configShareData(JSON.stringify(document.shareObject))");

        // The optional finish listener on the host view runs last, after the share-data script has
        // been sent.
        if (rendaVelWebView.mOnPageFinished != null) {
            rendaVelWebView.mOnPageFinished.onPageFinished();
        }
    }

    @Override
    public void onPageStarted(RendavelWebView view, String url, Bitmap favicon) {
        //使用pdf插件，加载pdf的时候没有loadUrl，所以要移除掉响应view，防止加载多个用户
        if (rendaVelWebView.getChildCount() > 0) {
            // Only the child at index 0 is inspected. MyWebViewDownLoadListener adds its PDFView
            // to this same view.
            View childView = rendaVelWebView.getChildAt(0);
            if (childView instanceof PDFView) {
                rendaVelWebView.removeView(childView);
            }
        }
        // When the interceptor claims the URL, the host Activity is finished. The method still
        // runs on, so super, the callback reset, logging and WebViewStatics all happen for that
        // URL too.
        if (UrlInterceptorManager.Companion.intercept(url)) {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }

        super.onPageStarted(view, url, favicon);
        // Runs on every page start after super, including for intercepted URLs whose Activity is
        // finishing.
        rendaVelWebView.resetCallbacks();
        Param param = new Param();
        param.put("method", "onPageStarted");
        param.put("url", url);
        logD(param);
        WebViewStatics.onPageStarted(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(RendavelWebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This is logged only on API 23 and above, while WebViewStatics below is told on every
        // version. The URL goes into the log as a Uri and into WebViewStatics as its string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Param param = new Param();
            param.put("method", "onReceivedError");
            param.put("url", request.getUrl());
            param.put("errorCode", error.getErrorCode());
            param.put("description", error.getDescription());
            logE(param);
        }
        WebViewStatics.onPageError(view, request.getUrl().toString(), error.getErrorCode(),
                error.getDescription().toString());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(RendavelWebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Param param = new Param();
        param.put("method", "onReceivedHttpError");
        // The HTTP status, e.g. 404, is what WebViewStatics receives as the error code, with the
        // reason phrase as the description.
        param.put("statusCode", errorResponse.getStatusCode());
        param.put("description", errorResponse.getReasonPhrase());
        param.put("url", request.getUrl());
        logE(param);
        WebViewStatics.onPageError(view, request.getUrl().toString(), errorResponse.getStatusCode(),
                errorResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(RendavelWebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        Param param = new Param();
        param.put("method", "onReceivedSslError");
        param.put("primaryError", error.getPrimaryError());
        // The SSL error is reported against the web view's current URL. A null URL becomes an
        // empty string, so neither the log nor WebViewStatics gets null.
        String url = view.getUrl() == null ? "" : view.getUrl();
        param.put("url", url);
        logE(param);
        // The primary SSL error code is passed as the error code, with the fixed text SslError as
        // the description.
        WebViewStatics.onPageError(view, url, error.getPrimaryError(), "SslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(final RendavelWebView view, String url) {
        // Any voice recording on the bridge is cancelled on every navigation attempt, before the
        // URL is examined.
        rendaVelWebView.mBridge.voiceRecord.cancel();
        // Branch order matters: app schemes are matched first and file URLs are kept. The
        // forbidden-URL check runs before the http(s) pass-through, so blocked web addresses never
        // load.
        if (url.startsWith("rendavel-link://?json=")) {
            try {
                String actionStr = url.substring(url.indexOf("json=") + 5);
                actionStr = URLDecoder.decode(actionStr, "utf-8");
                Action.Companion.doAction(mContext, new Action().parse(new JSONObject(actionStr)));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The link is consumed even when decoding or parsing failed, so the web view never
            // tries to load this scheme itself.
            return true;
        } else if (url.startsWith("weldalor://weldalor.com/applinks")) {
            Action.Companion.handleUriFromWeb(mContext, Uri.parse(url));
            return true;

            //扩展新的跳转方式
        } else if (url.startsWith("rendavel-read://weldalor.com/applinks")) {
            // Sent as a new-task ACTION_VIEW intent in the default category, so any activity
            // registered for this scheme can open it. The web view does not load it.
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mContext.startActivity(intent);
            return true;
        } else if (url.startsWith("file:///")) {
            return false; //本地文件
        } else if (ForbiddenWebSet.INSTANCE.isForbiddenUrl(url)) {
            return true; //不打开允许列表之外的网址
        } else if (url.startsWith("http:") || url.startsWith(("https:"))) {
            return false;
        } else { //非http，https开头的统一用其他应用打开
            try {
                // Other schemes, such as tel: or mailto: links, go to whatever app handles them.
                // If parsing or startActivity throws, for example with no matching app, returning
                // false lets the web view try the URL itself.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public void onReceivedError(final RendavelWebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Param param = new Param();
        param.put("method", "onReceivedError");
        param.put("errorCode", errorCode);
        param.put("description", description);
        param.put("url", failingUrl);
        // The older error callback reports the same fields and the same WebViewStatics call as the
        // request-based one, but logs on every API level.
        logE(param);
        WebViewStatics.onPageError(view, failingUrl, errorCode, description);
    }
}
