/*
 * Holds one lesson's id, begin and end timestamps and title, built from a JSON object by fromJson
 * and Serializable so instances can be written with Java serialization.
 */
package com.obvalia.course.base;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Lesson implements Serializable {
    private long lessonId;

    private long beginTs;

    private long endTs;

    private String title;

    public Lesson() {
        new HashMap();
    }

    /**
     * Returns null only for a null object; otherwise every field comes from optLong or optString,
     * so a missing key yields 0 for the id and timestamps and an empty string for the title
     * instead of throwing.
     */
    @Nullable
    public static Lesson fromJson(JSONObject object) {
        if (object == null) {
            return null;
        } else {
            Lesson ret = new Lesson();
            ret.lessonId = object.optLong("lessonid");
            object.optLong("roomid");
            object.optLong("classid");
            ret.beginTs = object.optLong("begints");
            ret.endTs = object.optLong("endts");
            object.optLong("uid");
            object.optLong("dialogid");
            object.optLong("kid");
            ret.title = object.optString("title");
            return ret;
        }
    }

    public long getEndTs() {
        return this.endTs;
    }

    public long getLessonId() {
        return this.lessonId;
    }

    public long getBeginTs() {
        return this.beginTs;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Same value as getBeginTs.
     */
    public long getStartTime() {
        return getBeginTs();
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public void setBeginTs(long beginTs) {
        this.beginTs = beginTs;
    }
}
