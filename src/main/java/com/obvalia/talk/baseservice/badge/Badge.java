/*
 * Holds one badge record and converts it to and from a flat JSON object. fromJson and toJson use
 * the same eight keys, so a badge written by toJson reads back with the same values. fromJson
 * fills the existing object and returns it, which lets callers write new Badge().fromJson(json).
 * getId, getCount and getImageUrl return the key, cn and avatar under other names.
 */
package com.obvalia.talk.baseservice.badge;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge implements Serializable {

    private String title;
    private String desc;
    private String avatar;
    private String grayAvatar;
    private long uid;
    private int cn;
    private String key;
    private int getCn;

    public String getAvatar() {
        return this.avatar;
    }

    public  int getCn() {
        return this.cn;
    }

    public  String getDesc() {
        return this.desc;
    }

    public  String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    @Nullable
    public Badge fromJson(JSONObject jsonObject) {
        // Returns null only for a null argument. Missing keys leave strings as "" and numbers as
        // 0, since the opt methods supply those defaults.
        if (jsonObject == null) {
            return null;
        }

        uid = jsonObject.optLong("uid");
        avatar = jsonObject.optString("avatar");
        grayAvatar = jsonObject.optString("grayavatar");
        title = jsonObject.optString("title");
        desc = jsonObject.optString("desc");
        cn = jsonObject.optInt("cn");
        key = jsonObject.optString("key");
        getCn = jsonObject.optInt("getcn");
        return this;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("avatar", avatar);
            jsonObject.put("grayavatar", grayAvatar);
            jsonObject.put("title", title);
            jsonObject.put("desc", desc);
            jsonObject.put("cn", cn);
            jsonObject.put("key", key);
            jsonObject.put("getcn", getCn);
        } catch (JSONException e) {
            // A failed put is printed and skipped, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getGrayAvatar() {
        return this.grayAvatar;
    }

    /** How many times the badge was obtained ("getcn"); 0 means not obtained yet. */
    public int isGetted() {
        return this.getCn;
    }

    /** The badge's key, which identifies it. */
    public String getId() {
        return getKey();
    }

    /** How many times the badge was won. */
    public int getCount() {
        return getCn();
    }

    /**
     * Returns the colored avatar, not grayAvatar.
     */
    public String getImageUrl() {
        return getAvatar();
    }
}
