/*
 * Supplies the app ids, secrets and redirect address that the social helpers need, plus the
 * application context. The QQ id depends on the app variant reported by AppHelper. The WeChat
 * values are read from the OpenWeChatApp that the companion's getApps returns, with an empty
 * string when it returns null. The Weibo getters forward to the Sina ones.
 */
package com.obvalia.baselogic.social;

import android.content.Context;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.social.wechat.OpenWeChatApp;
import com.obvalia.utils.helper.AppHelper;

public class SocialConfig {
    /**
     * Returns the application object from BaseApp, so SDK instances created with it are not tied
     * to any activity's lifetime.
     */
    public static Context getContext() {
        return BaseApp.getApplication();
    }

    /**
     * Checks the variants in order (servicer, junior, parent) and the first match wins. An app
     * that is none of these gets the default id.
     */
    public static String getQqAppId() {
        if (AppHelper.isServicer()) {
            return "YOUR_QQ_APP_ID_SERVICER";
        } else if (AppHelper.isJunior()) {
            return "YOUR_QQ_APP_ID_JUNIOR";
        } else if (AppHelper.isParent()) {
            return "YOUR_QQ_APP_ID_JUNIOR";
        }

        return "YOUR_QQ_APP_ID";
    }
    /**
     * Each WeChat getter reads the configuration again on every call, so a change in what getApps
     * returns is seen on the next call. An empty string means no configuration was available.
     */
    public static String getWeChatSecondaryId() {
        OpenWeChatApp openWeChatApp = OpenWeChatApp.companion.getApps();
        if (openWeChatApp != null) {
            return openWeChatApp.getTemplateId();
        }
        return "";
    }
    public static String getWeChatAppId() {
        OpenWeChatApp openWeChatApp = OpenWeChatApp.companion.getApps();
        if (openWeChatApp != null) {
            return openWeChatApp.getAppId();
        }
        return "";
    }

    public static String getWeChatAppSecret() {
        OpenWeChatApp openWeChatApp = OpenWeChatApp.companion.getApps();
        if (openWeChatApp != null) {
            return openWeChatApp.getSecretId();
        }
        return "";
    }

    // Sina app key
    public static String getSinaAppKey() {
        return "YOUR_SINA_APP_KEY";
    }

    //Redirect URI
    public static String getSinaRedirectUrl() {
        return "http://sns.whalecloud.com/sina2/callback";
    }

    //Appkey secret
    public static String getSinaAppSecret() {
        return "";
    }

    // Weibo is Sina's service: the Weibo SDK takes the Sina key and redirect address.
    public static String getWeiboAppKey() {
        return getSinaAppKey();
    }

    public static String getWeiboRedirectUrl() {
        return getSinaRedirectUrl();
    }

    /** Weibo authorisation scope: "all" asks for every scope the app is allowed. */
    public static String getWeiboScope() {
        return "all";
    }
}
