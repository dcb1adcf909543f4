package com.obvalia.web;

import android.text.TextUtils;

import com.obvalia.log.Param;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * The WeChat mini program a page's share asks for: its user name ("miniprogram_username"), the
 * page path in it ("miniprogram_path"), its kind ("miniprogram_type": 0 release, 1 test,
 * 2 preview) and the web page shown where mini programs are not supported ("url").
 */
class WXProgramShareContent {

    private WXProgramShareContent() {
    }

    /**
     * Null when the share names no mini program.
     */
    static WXMiniProgramObject fromParam(Param params) {
        if (params == null) {
            return null;
        }
        String userName = params.getString("miniprogram_username", "");
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.userName = userName;
        object.path = params.getString("miniprogram_path", "");
        object.miniprogramType = params.getInt("miniprogram_type", WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);
        object.webpageUrl = params.getString("url", "");
        return object;
    }
}
