package com.obvalia.course.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Where the student last stopped in a course's courseware: the chapter (compared with
 * CourseWare.getChapterId, which is read from the same "kid" key) and the picture path last shown.
 */
public class CourseWareRecord implements Serializable {
    private long chapterId;
    private String record;

    /**
     * A null object leaves the record empty (chapter 0, no picture).
     */
    public CourseWareRecord parse(JSONObject object) {
        if (object != null) {
            chapterId = object.optLong("kid");
            record = object.optString("record");
        }
        return this;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getRecord() {
        return record;
    }
}
