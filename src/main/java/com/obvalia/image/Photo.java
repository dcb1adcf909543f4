/*
 * Minimal photo record with thumbnail and original urls, an owner id and a picture id. It is
 * filled from a member's avatars or from JSON and turned into ordinary-uri Picture objects by the
 * shared picture manager.
 */
package com.obvalia.image;

import android.content.Context;

import org.json.JSONObject;

/**
 * 图片实体类
 */

public class Photo {
    private String tinyUrl; //缩略图
    private String originUrl; // 原始图
    private long userId;
    private long pictureId;

    public String getTinyUrl() {
        return tinyUrl;
    }

    public Picture getOriginPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, originUrl);
    }

    public long getUserId() {
        return userId;
    }

    public Photo() {
        userId = 0;
    }

    /**
     * The member's avatar becomes the thumbnail and its original avatar the original; user must be
     * non-null.
     */
    public Photo(MemberInfo user) {
        userId = user.getUserId();
        originUrl = user.getOrigAvatar();
        tinyUrl = user.getAvatar();
    }

    /**
     * Overwrites this object and returns it; a null argument returns null. Missing urls become
     * empty strings.
     */
    public Photo fromJson(JSONObject jsonPhoto){
        if(jsonPhoto == null){
            return null;
        }
        long ct = jsonPhoto.optLong("ct");
        userId = jsonPhoto.optLong("uid");
        pictureId = jsonPhoto.optLong("pid");
        originUrl = jsonPhoto.optString("origin");
        tinyUrl = jsonPhoto.optString("tiny");
        return this;
    }

    public long getPictureId() {
        return pictureId;
    }

    public Picture getTinyPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, tinyUrl);
    }
}
