/*
 * Methods exposed to page JavaScript for reporting share configuration and starting a share. Both
 * move onto the UI thread with post before touching the view. Both treat null, empty or the
 * literal string undefined as no data.
 */
package com.obvalia.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.cydevex.web.WebBridge;

import com.obvalia.data.SocialConfig;
import com.obvalia.log.Param;

import org.json.JSONException;
import org.json.JSONObject;

class RendaVelJavaScriptInterface {
    private static final String UNDEFINED = "undefined";
    private RendaVelWebView mWebView;

    private final RendaVelWebView rendaVelWebView;


    /**
     * The first argument is kept as rendaVelWebView, for running callback scripts. The second is
     * kept as mWebView, for share state and posting.
     */
    RendaVelJavaScriptInterface(RendaVelWebView mWebView, RendaVelWebView jsShareListener) {
        this.rendaVelWebView = mWebView;
        this.mWebView = jsShareListener;
    }

    @JavascriptInterface
    public void configShareData(final String data) {
        mWebView.post(() -> {
            // Sharing is enabled only for non-empty data other than undefined. The listener is
            // told either way.
            mWebView.setJsShare(data != null && data.length() > 0 && !data.equals(UNDEFINED));
            if (null != mWebView.mOnJsShare) {
                mWebView.mOnJsShare.onJsShareConfigured();
            }
        });
    }

    @JavascriptInterface
    public void shareRendaVel(final String strJson) {
        mWebView.post(() -> {
            if (strJson != null && strJson.length() > 0 && !strJson.equals(UNDEFINED)) {
                try {
                    JSONObject object = new JSONObject(strJson);
                    Param param = Param.fromJson(object);
                    // Optional name of a page function to call with the share result. For example,
                    // callback onShared with success true runs onShared(true).
                    final String callBack = object.optString("callback");
                    mWebView.shareWithConfig(param, new WebBridge.OnShareReturnListener() {
                        @Override
                        public void onShareReturn(boolean success, SocialConfig.SocialType socialType) {
                            if (!TextUtils.isEmpty(callBack)) {
                                String js = callBack + "(" + success + ")";
                                rendaVelWebView.mBridge.runScript(js);
                            }
                        }

                        @Override
                        public void onShareClick(SocialConfig.SocialType socialType) {

                        }
                    }, SocialConfig.SocialType.kAll);
                } catch (JSONException e) {
                    // Malformed JSON is printed and dropped, so no share starts and no callback
                    // runs.
                    e.printStackTrace();
                }
            }
        });
    }
}
