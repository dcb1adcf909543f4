package com.rendavel.chat.model;

import org.json.JSONObject;

/**
 * A suggested opening dialogue for a chat, as served by /topic/instant/info/level/get.
 */
public class Dialogue {
    private long mId;
    private int mLevel;
    private String mContent = "";

    public long getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * A null object leaves every field as it was. Returns this so it can be chained.
     */
    public Dialogue parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        mId = jsonObject.optLong("id", mId);
        mLevel = jsonObject.optInt("level", mLevel);
        mContent = jsonObject.optString("content", mContent);
        return this;
    }
}
