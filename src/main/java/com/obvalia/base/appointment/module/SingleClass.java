package com.obvalia.base.appointment.module;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A booked single class (one lesson of a course) in the appointment list, read from the
 * server's "classroominfos" entries. Values are public fields; the most used ones also have
 * accessors of the same name.
 */
public class SingleClass implements Serializable {

    /** The teacher of the class. */
    public static class Teacher implements Serializable {
        public long userId;
        public String nickName;
        public String avatarUrl;

        Teacher parse(JSONObject json) {
            userId = json.optLong("uid");
            nickName = json.optString("nickname");
            avatarUrl = json.optString("avatar");
            return this;
        }
    }

    public long courseId;
    public long lessonId;
    public long kid;
    public long courseWareId;
    /** Class start, seconds. */
    public long stamp;
    /** Sort time of the appointment, seconds. */
    public long startTime;
    /** 0 booked, 1 started. */
    public int state;
    public String title;
    public String description;
    public String category;
    public String courseName;
    public long previewId;
    public long playPreviewId;
    public long onlinePreviewId;
    /** The class needs no preparation (no preview). */
    public boolean noPrepare;
    public boolean isPreviewDisabled;
    public boolean isTeacherHidden;
    /** Null when the class has no teacher yet. */
    public Teacher teacher;

    public SingleClass parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        courseId = json.optLong("courseid");
        lessonId = json.optLong("lessonid");
        kid = json.optLong("kid");
        courseWareId = json.optLong("coursewareid");
        stamp = json.optLong("stamp");
        startTime = json.optLong("starttime", stamp);
        state = json.optInt("state");
        title = json.optString("title");
        description = json.optString("description");
        category = json.optString("category");
        courseName = json.optString("coursename");
        previewId = json.optLong("previewid");
        playPreviewId = json.optLong("playpreviewid");
        onlinePreviewId = json.optLong("onlinepreviewid");
        noPrepare = json.optBoolean("noprepare");
        isPreviewDisabled = json.optBoolean("previewdisabled");
        isTeacherHidden = json.optBoolean("teacherhidden");
        JSONObject teacherJson = json.optJSONObject("teacher");
        teacher = teacherJson == null ? null : new Teacher().parse(teacherJson);
        return this;
    }

    /** The course title shown with the class, taken from the course list. */
    public void setCourseTitle(String courseTitle) {
        this.courseName = courseTitle;
    }

    public long stamp() {
        return stamp;
    }

    public long lessonId() {
        return lessonId;
    }

    public long kid() {
        return kid;
    }

    public long courseWareId() {
        return courseWareId;
    }

    public long previewId() {
        return previewId;
    }

    public long onlinePreviewId() {
        return onlinePreviewId;
    }

    public boolean noPrepare() {
        return noPrepare;
    }

    public String category() {
        return category;
    }

    public String courseName() {
        return courseName;
    }
}
