/*
 * Describes the content behind a whiteboard: photo data, plus web package details when the type is
 * TP_WEBVIEW. The factory methods build photo-only content, while parse reads "tp" and fills both
 * parts from the same JSON object. The accessors other than getType and getInnerWeb delegate to
 * the InnerPhoto, so they need one to be set.
 */
package com.obvalia.baselogic.whiteboard.model;

import com.obvalia.image.InnerPhoto;

import java.io.Serializable;

import org.json.JSONObject;

public class InnerContent implements Serializable {

    public static final int TP_NORMAL = 0;
    public static final int TP_WEBVIEW = 1;

    private InnerPhoto innerPhoto;
    private InnerWeb innerWeb;
    private int type;

    public static InnerContent fromPhoto(InnerPhoto innerPhoto) {
        InnerContent c = new InnerContent();
        c.type = TP_NORMAL;
        c.innerPhoto = innerPhoto;
        return c;
    }

    public static InnerContent fromPhoto(String originUrl, String audioUrl) {
        InnerContent c = new InnerContent();
        c.type = TP_NORMAL;
        c.innerPhoto = new InnerPhoto(originUrl, audioUrl);
        return c;
    }


    public int getType() {
        return type;
    }

    public String getAudio() {
        return innerPhoto.getAudioUrl();
    }

    public double getVideoSize() {
        return innerPhoto.getVideoSize();
    }

    public InnerPhoto getInnerPhoto() {
        return innerPhoto;
    }

    public InnerWeb getInnerWeb() {
        return innerWeb;
    }

    /**
     * The sheet id comes from InnerPhoto.getPhotoId, while getPhotoId below reads getPictureId, so
     * the two accessors return different fields.
     */
    public long getSheetId() {
        return innerPhoto.getPhotoId();
    }

    public long getPhotoId() {
        return innerPhoto.getPictureId();
    }

    public String getOriginStr() {
        return innerPhoto.getOriginUrl();
    }

    /**
     * A missing "tp" means TP_NORMAL. The photo is always filled, whatever the type, and innerWeb
     * is filled only when the value is 1, otherwise it stays null.
     */
    public static InnerContent parse(JSONObject jsonObject) {
        InnerContent c = new InnerContent();
        c.type = jsonObject.optInt("tp", TP_NORMAL);
        c.innerPhoto = new InnerPhoto();
        c.innerPhoto.fromJson(jsonObject);
        if (c.type == TP_WEBVIEW) {
            c.innerWeb = InnerWeb.parse(jsonObject);
        }
        return c;
    }
}
