/*
 * Holds one playback lesson read from a JSON object by a static parse method.
 */
package com.obvalia.intensive_reading.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One playback lesson: its title, cover, video address and start stamp (seconds).
 */
public class InteractivePictureBookPlaybackModel implements Serializable {
    public String title = "";
    public String coverPage = "";
    public String videoUrl = "";
    public long stamp;

    /**
     * Null input gives null. A missing key gives "" for the strings (optString) and 0 for stamp
     * (optLong), so callers get no exception on a sparse object.
     */
    @Nullable
    public static InteractivePictureBookPlaybackModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InteractivePictureBookPlaybackModel model = new InteractivePictureBookPlaybackModel();
        model.title = jsonObject.optString("title");
        // The JSON keys are lowercase ("coverpage", "videourl") and differ from the field names,
        // so renaming a field must not change the key.
        model.coverPage = jsonObject.optString("coverpage");
        model.videoUrl = jsonObject.optString("videourl");
        model.stamp = jsonObject.optLong("stamp");
        return model;
    }
}
