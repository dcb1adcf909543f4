package com.obvalia.intensive_reading.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One level of the learning record: its index (sent back as the level of the unit and lesson
 * queries), its name and its picture or animation.
 */
public class InteractivePictureBookLevelModel implements Serializable {
    public int levelidx;
    public String levelname = "";
    public String levelpic = "";
    public String levelmotion = "";

    /**
     * Null input gives null; missing keys give 0 or "".
     */
    @Nullable
    public static InteractivePictureBookLevelModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InteractivePictureBookLevelModel model = new InteractivePictureBookLevelModel();
        model.levelidx = jsonObject.optInt("levelidx");
        model.levelname = jsonObject.optString("levelname");
        model.levelpic = jsonObject.optString("levelpic");
        model.levelmotion = jsonObject.optString("levelmotion");
        return model;
    }
}
