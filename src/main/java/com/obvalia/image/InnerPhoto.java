/*
 * Serializable photo record: a thumbnail url and an original url or path, plus ids, an audio url,
 * a remark and a video size. It is filled by its constructors or by fromJson and written back by
 * toJson. It turns its urls into ordinary-uri Picture objects through the shared picture manager.
 */
package com.obvalia.image;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大头像相关实体类
 */

public class InnerPhoto implements Serializable {
    private String tinyUrl; //缩略图
    private String originUrl; // 原始图

    private long pictureId;
    private long photoId;
    /**
     * Set to true by the no-arg and two-arg constructors, but fromJson defaults it to false when
     * "is_local" is absent; isLocal, isLocalFile, isLocalPhoto and isSelected all just return it.
     */
    private boolean local;
    private String audioUrl;
    private String remark;
    private double videoSize;

    public String getAudioUrl() {
        return audioUrl;
    }

    public Picture getOriginPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, originUrl);
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public long getPictureId() {
        return pictureId;
    }

    public String getRemark(){
        return remark;
    }

    public long getPhotoId() {
        return photoId;
    }

    public Picture getTinyPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, tinyUrl);
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public double getVideoSize() {
        return videoSize;
    }

    /**
     * The photo itself: the original's url, or its file path while it is a local photo.
     */
    public String getUrl() {
        return originUrl;
    }

    public String getPath() {
        return originUrl;
    }

    /**
     * True when the photo has neither a thumbnail nor an original.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(tinyUrl) && TextUtils.isEmpty(originUrl);
    }

    public boolean isLocalFile() {
        return local;
    }

    public boolean isLocalPhoto() {
        return local;
    }

    public boolean hasLocalFile() {
        // Needs both the local flag and a non-empty original.
        return local && !TextUtils.isEmpty(originUrl);
    }

    /**
     * True once the original is on the server (an http(s) url).
     */
    public boolean isUploaded() {
        return originUrl != null && originUrl.startsWith("http");
    }

    public Picture toPicture(Context context) {
        return getOriginPicture(context);
    }

    public InnerPhoto parse(JSONObject json) {
        return fromJson(json);
    }

    public boolean isEmptyLocal(){
        // A photo made with the no-arg constructor has null urls and local set, so this returns
        // true for it.
        return TextUtils.isEmpty(tinyUrl) && TextUtils.isEmpty(originUrl) && local;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * True for a photo picked on this device (a local one), which has no server copy to
     * download or share.
     */
    public boolean isSelected() {
        return local;
    }

    public InnerPhoto() {
        this(null, null);
    }

    public InnerPhoto(String tinyUrl, String originUrl) {
        this(tinyUrl, originUrl, true);
    }

    public InnerPhoto(String tinyUrl, String originUrl, boolean local) {
        this(tinyUrl, originUrl, 0, local);
    }

    /**
     * photoId starts at 0 and audioUrl at the empty string, so toJson leaves audio out until one
     * is set.
     */
    public InnerPhoto(String tinyUrl, String originUrl, long pictureId, boolean local) {
        this.tinyUrl = tinyUrl;
        this.originUrl = originUrl;
        this.pictureId = pictureId;
        this.local = local;
        this.photoId = 0;
        this.audioUrl = "";
    }

    /**
     * Overwrites this object's fields and returns it; a null argument returns null and leaves the
     * fields as they were. Missing string keys give empty strings, not null, and vsize falls back
     * to 0.0.
     */
    public InnerPhoto fromJson(JSONObject json){
        if(json == null){
            return null;
        }

        tinyUrl = json.optString("tiny");
        originUrl = json.optString("origin");
        local = json.optBoolean("is_local", false);
        pictureId = json.optLong("pid");
        photoId = json.optLong("id");
        audioUrl = json.optString("audio");
        remark = json.optString("remark");
        videoSize = json.optDouble("vsize", 0.0);

        return this;
    }

    /**
     * Writes every field fromJson reads except vsize, so a round trip resets videoSize to 0.
     * Remark and audio are skipped when empty, and put drops a key whose value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tiny", tinyUrl);
        json.put("origin", originUrl);
        json.put("is_local", local);
        json.put("pid", pictureId);
        json.put("id", photoId);

        if(!TextUtils.isEmpty(remark)){
           json.put("remark", remark);
        }

        if (!TextUtils.isEmpty(audioUrl)){
            json.put("audio", audioUrl);
        }
        return json;
    }
}
