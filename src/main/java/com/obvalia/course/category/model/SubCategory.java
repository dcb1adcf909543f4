/*
 * Holds one sub category's id, title, duration and avatar, parsed from JSON under csid, title,
 * duration and avatar and written back under the same keys, which is how SubCategoryManager caches
 * it.
 */
package com.obvalia.course.category.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory implements Serializable {
    private int mSubCategoryId;
    private String mSubName;
    private int mDuration;

    private String mAvatar;

    public SubCategory() {

    }

    /**
     * Leaves duration at 0 and avatar null.
     */
    public SubCategory(int subCategoryId, String subName) {
        mSubCategoryId = subCategoryId;
        mSubName = subName;
    }

    public String getAvatarStr() {
        return mAvatar;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getSubCategoryId() {
        return mSubCategoryId;
    }

    public String getSubName() {
        return mSubName;
    }

    /**
     * Expects a non-null object; missing keys give 0 or an empty string, and the same instance is
     * returned.
     */
    public SubCategory parse(JSONObject jsonObject) {
        mSubCategoryId = jsonObject.optInt("csid");
        mSubName = jsonObject.optString("title");
        mDuration = jsonObject.optInt("duration");
        mAvatar = jsonObject.optString("avatar");
        return this;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("csid", mSubCategoryId);
            o.put("title", mSubName);
            o.put("duration", mDuration);
            o.put("avatar", mAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
