/*
 * Serializable card that holds a title, image, share texts, URL and route, plus a show type and an
 * optional Action, and renders itself to JSON. toJson writes the card fields under fixed keys.
 * toJsonShare starts from that output and adds the Action's own share JSON under action.
 */
package com.obvalia.web;

import com.obvalia.baselogic.model.Action;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaVelCard implements Serializable {
    /**
     * JSON keys used by toJson and toJsonShare.
     */
    private static final String TITLE = "title";
    private static final String TITLE_EN = "title_en";
    private static final String IMAGE_URL = "image_url";
    private static final String AVATAR = "avatar";
    private static final String URL = "url";
    private static final String SHARE_TITLE = "share_title";
    private static final String ROUTE = "route";
    private static final String SHARE_DESCRIPTION = "share_description";
    private static final String DESCRIPTION = "description";
    private static final String SHARE_IMAGE = "share_image";
    private static final String SHOW_TYPE = "show_type";
    private static final String ACTION = "action";
    /**
     * Card size, written as its int value under show_type.
     */
    public enum ShowType {
        kLargeCard(1),// 大卡片
        kSmallCard(2);// 小卡片

        private int mValue;

        ShowType(int value) {
            mValue = value;
        }

        /**
         * Unknown values fall back to kLargeCard. For example, 2 gives kSmallCard, while 0 or 3
         * give kLargeCard.
         */
        public static ShowType fromValue(int value) {
            for (ShowType showType : ShowType.values()) {
                if (showType.mValue == value) {
                    return showType;
                }
            }

            return ShowType.kLargeCard;
        }

        public int value() {
            return mValue;
        }
    }

    private String mTitle;
    private String mTitleEn;
    private String mCardImage;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImage;
    private String mShareUrl;
    private String mRoute;
    /**
     * Stays null until set; toJson then writes kLargeCard, that is 1.
     */
    private ShowType mShowType;
    private Action mAction;

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public void setShowType(ShowType showType) {
        this.mShowType = showType;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // org.json removes a key when given a null value, so fields that were never set are
            // left out of the output.
            jsonObject.put(TITLE, mTitle);
            jsonObject.put(TITLE_EN, mTitleEn);
            // The card image is written under both image_url and avatar, and the content under
            // both share_description and description, so readers using either key get the same
            // value.
            jsonObject.put(IMAGE_URL, mCardImage);
            jsonObject.put(AVATAR, mCardImage);
            jsonObject.put(URL, mShareUrl);
            jsonObject.put(SHARE_TITLE, mShareTitle);
            jsonObject.put(SHARE_DESCRIPTION, mShareContent);
            jsonObject.put(DESCRIPTION, mShareContent);
            jsonObject.put(SHARE_IMAGE, mShareImage);
            jsonObject.put(ROUTE, mRoute);
            ShowType showType = mShowType;
            if (showType == null) {
                showType = ShowType.kLargeCard;
            }
            jsonObject.put(SHOW_TYPE, showType.value());
        } catch (JSONException e) {
            // If a put fails, the error is printed and the object built so far is returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject toJsonShare() {
        JSONObject jsonObject = toJson();
        try {
            if (mAction != null) {
                // The action is added only when set, using Action.toJsonShare.
                jsonObject.put(ACTION, mAction.toJsonShare());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Leaves every field null; only setAction and setShowType can fill a card made this way.
     */
    public RendaVelCard() {

    }

    /**
     * Argument order differs from the field order: route comes sixth and content becomes the share
     * content.
     */
    public RendaVelCard(String title, String titleEn, String cardImage,
                       String shareUrl, String shareTitle, String route,
                       String content, String shareImage) {
        mTitle = title;
        mTitleEn = titleEn;
        mCardImage = cardImage;
        mShareUrl = shareUrl;
        mShareTitle = shareTitle;
        mShareContent = content;
        mShareImage = shareImage;
        mRoute = route;
    }
}
