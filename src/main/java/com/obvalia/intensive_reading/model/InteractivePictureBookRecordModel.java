package com.obvalia.intensive_reading.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One lesson of the learning record: what it was, when it ran (stamp in seconds) and what can be
 * opened from it (preview, exercise, review, report).
 */
public class InteractivePictureBookRecordModel implements Serializable {
    public long kid;
    public long cid;
    public long secid;
    public long roomId;
    public long lessonId;
    public long exerciseId;
    public long stamp;
    public int secVersion;
    public boolean hasPreview;
    public String lessonTitle = "";
    public String fullTitle = "";
    public String level = "";
    public String coverPage = "";
    public String reportUrl = "";

    /**
     * Null input gives null; missing keys give 0, false or "".
     */
    @Nullable
    public static InteractivePictureBookRecordModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InteractivePictureBookRecordModel model = new InteractivePictureBookRecordModel();
        model.kid = jsonObject.optLong("kid");
        model.cid = jsonObject.optLong("coursewareid");
        model.secid = jsonObject.optLong("secid");
        model.roomId = jsonObject.optLong("roomid");
        model.lessonId = jsonObject.optLong("lessonid");
        model.exerciseId = jsonObject.optLong("exerciseid");
        model.stamp = jsonObject.optLong("stamp");
        model.secVersion = jsonObject.optInt("secver");
        model.hasPreview = jsonObject.optBoolean("haspreview");
        model.lessonTitle = jsonObject.optString("title");
        model.fullTitle = jsonObject.optString("fulltitle");
        model.level = jsonObject.optString("leveltitle");
        model.coverPage = jsonObject.optString("coverpage");
        model.reportUrl = jsonObject.optString("reporturl");
        return model;
    }
}
