/*
 * Holds a small per-view record of a user, namely id, status code, duration and label, read from
 * JSON and copied into a servicer profile by applyUserViews. A null object leaves every field
 * unchanged, and a missing label key keeps any label from an earlier parse.
 */
package com.obvalia.talk.profile.profile;

import com.obvalia.talk.profile.filter.UserLabel;

import org.json.JSONObject;

/**
 * 用户浏览相关信息
 */
public class UserViews {
    private long uid;
    private int status;
    private UserLabel label;
    private int duration;

    public UserViews parseJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            uid = jsonObject.optLong("uid");
            status = jsonObject.optInt("status");
            duration = jsonObject.optInt("duration");
            String hat = jsonObject.optString("hat");

            JSONObject labelObj = jsonObject.optJSONObject("label");
            if (null != labelObj) {
                label = new UserLabel().parse(labelObj);
            }
        }
        return this;
    }

    public int getStatus() {
        return status;
    }

    public UserLabel getLabel() {
        return label;
    }

    public int getDuration() {
        return duration;
    }

    public long getUid() {
        return uid;
    }
}
