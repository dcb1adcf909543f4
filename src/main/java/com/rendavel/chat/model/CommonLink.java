/*
 * Holds a link card's Chinese and English titles, contents and descriptions, plus an avatar and a
 * route, read from and written to a JSON object under fixed keys. The title and content getters
 * choose the Chinese or English value from the device language on every call. parse fills the
 * fields in place and returns the same object, so it can be chained after the constructor.
 */
package com.rendavel.chat.model;

import com.obvalia.utils.AndroidPlatformUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLink implements Serializable {

    private static final String TITLE = "titlecn";
    private static final String TITLE_EN = "titleen";
    private static final String CONTENT = "contentcn";
    private static final String CONTENT_EN = "contenten";
    private static final String DESCRIPTION = "msgdesccn";
    private static final String DESCRIPTION_EN = "msgdescen";
    private static final String AVATAR = "avatar";
    private static final String ROUTE = "route";

    private String mTitle;
    private String mTitleEn;
    private String mContent;
    private String mContentEn;
    private String mChatInfoDesc;
    private String mChatInfoDescEn;
    private String mAvatar;
    private String mRoute;

    public String avatar() {
        return mAvatar;
    }

    public String content() {
        return AndroidPlatformUtil.isChineseLanguage() ? mContent : mContentEn;
    }

    public String getRoute() {
        return mRoute;
    }

    /**
     * optString yields an empty string for an absent key, so after parse no field is null; a
     * non-string value is stored in its string form.
     */
    public CommonLink parse(JSONObject jsonObject) {
        mTitle = jsonObject.optString(TITLE);
        mTitleEn = jsonObject.optString(TITLE_EN);
        mContent = jsonObject.optString(CONTENT);
        mContentEn = jsonObject.optString(CONTENT_EN);
        mChatInfoDesc = jsonObject.optString(DESCRIPTION);
        mChatInfoDescEn = jsonObject.optString(DESCRIPTION_EN);
        mAvatar = jsonObject.optString(AVATAR);
        mRoute = jsonObject.optString(ROUTE);
        return this;
    }

    public String title() {
        return AndroidPlatformUtil.isChineseLanguage() ? mTitle : mTitleEn;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put(TITLE, mTitle);
            data.put(TITLE_EN, mTitleEn);
            data.put(CONTENT, mContent);
            data.put(CONTENT_EN, mContentEn);
            data.put(DESCRIPTION, mChatInfoDesc);
            data.put(DESCRIPTION_EN, mChatInfoDescEn);
            data.put(AVATAR, mAvatar);

            // The route key is written only when non-empty, so a link without a route produces
            // JSON without that key. Every other key is put unconditionally.
            if (mRoute != null && mRoute.length() > 0) {
                data.put(ROUTE, mRoute);
            }

        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return data;
    }
}
