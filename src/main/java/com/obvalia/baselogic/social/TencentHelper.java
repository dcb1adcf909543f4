/*
 * Wraps the Tencent QQ SDK for QQ login and for sharing to QQ or Qzone. A single Tencent instance
 * is created from the QQ app id when the singleton is first requested. Login keeps its listener in
 * a field so that onActivityResult, which the host activity has to forward, can route the SDK
 * result to it; the share methods pass their listeners straight to the SDK. Each SDK call is
 * skipped, with no callback, when the QQ package is not installed.
 */
package com.obvalia.baselogic.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cydevex.util.AndroidPlatformUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class TencentHelper {

    private static TencentHelper instance;

    /**
     * Bound to the QQ app id read at construction, so a later change in what getQqAppId returns is
     * not picked up.
     */
    private Tencent tencent;

    //QQ授权
    private IUiListener uiListener;

    private TencentHelper() {
        tencent = Tencent.createInstance(SocialConfig.getQqAppId(), SocialConfig.getContext());
    }

    public static TencentHelper getInstance() {
        if (instance == null) {
            instance = new TencentHelper();
        }
        return instance;
    }

    /**
     * Passes the listener stored by the latest loginQq, which is null before any login has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    public void loginQq(Activity activity, IUiListener uiListener) {
        if (AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            this.uiListener = uiListener;
            tencent.login(activity, "get_simple_userinfo", this.uiListener);
        }
    }

    /**
     * toFavorites becomes cflag 1, otherwise 0. The image is given as a local path under
     * imageLocalUrl.
     */
    public void shareImageToQq(Activity activity, boolean toFavorites, String storageUrl, IUiListener uiListener) {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", storageUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", toFavorites ? 1 : 0);
        if (AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            tencent.shareToQQ(activity, params, uiListener);
        }
    }

    /**
     * When the title is empty, the summary moves into the title and a fixed summary text takes its
     * place. For Qzone the image URL goes in as a one-element list; for QQ it goes in as a single
     * string.
     */
    public void shareToQqOrQzone(Activity activity, boolean toQzone, String title,
                                 String summary, String targetUrl, String imgUrl, IUiListener uiListener) {
        Bundle params = new Bundle();
        if (TextUtils.isEmpty(title)) {
            title = summary;
            summary = "分享自示例应用";
        }
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);

        if (toQzone) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(imgUrl);
            params.putStringArrayList("imageUrl", arrayList);
            params.putInt("req_type", 1);
            if (AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                tencent.shareToQzone(activity, params, uiListener);
            }
        } else {
            params.putString("imageUrl", imgUrl);
            params.putInt("req_type", 1);
            if (AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                tencent.shareToQQ(activity, params, uiListener);
            }
        }
    }
}
