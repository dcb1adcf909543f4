package com.alvevel.reading.Level.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A picture-book reading level: its number and its name, as the server sends it beside a book or
 * a play.
 */
public class Level implements Serializable {
    private static final String K_KEY_LEVEL = "level";
    private static final String K_KEY_NAME = "name";

    private int mLevel;
    private String mName;

    /**
     * A null object leaves every field unchanged; missing keys give 0 and "".
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }
        mLevel = o.optInt(K_KEY_LEVEL);
        mName = o.optString(K_KEY_NAME);
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put(K_KEY_LEVEL, mLevel);
            o.put(K_KEY_NAME, mName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
