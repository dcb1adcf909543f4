package com.obvalia.base.appointment.module;

import org.json.JSONObject;

import java.io.Serializable;

/** A booked recorded (video) lesson in the appointment list. */
public class RecordLesson implements Serializable {
    public long kid;
    public long courseId;
    /** 0 while the lesson is not ready to enter. */
    public long lessonId;
    /** Start, seconds. */
    public long stamp;
    public String description;

    public RecordLesson parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        kid = json.optLong("kid");
        courseId = json.optLong("courseid");
        lessonId = json.optLong("lessonid");
        stamp = json.optLong("stamp");
        description = json.optString("description");
        return this;
    }
}
