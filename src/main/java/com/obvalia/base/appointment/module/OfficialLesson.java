/*
 * Holds one official lesson, filled in place by parseFromJson, which returns this for chaining or
 * null when given null. The stamp field is in seconds: getTimeText multiplies it by 1000 before
 * formatting it as HH:mm. The course and teacher profile are not parsed from JSON; callers attach
 * them through the setters.
 */
package com.obvalia.base.appointment.module;

import androidx.annotation.Nullable;

import com.obvalia.course.base.Course;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.TimeUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficialLesson implements Serializable {

    private ServicerProfile servicerProfile;


    private long lessonId;

    private long stamp;

    private long teacherId;

    private long courseId;

    private String title;

    private String description;

    private Course course;

    public Course getCourse() {
        return course;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getStamp() {
        return stamp;
    }

    public ServicerProfile getServicerProfile() {
        return servicerProfile;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTitle() {
        return title;
    }

    /** The lesson's description line, "" when the server sends none. */
    public String getDescription() {
        return description;
    }

    @Nullable
    public OfficialLesson parseFromJson(JSONObject jsonObject) {
        // Null input leaves every field unchanged and returns null, so chained calls must check
        // the result.
        if (null == jsonObject) {
            return null;
        }
        lessonId = jsonObject.optLong("lessonid");
        // The teacher id comes from "teaid"; absent number keys become 0 and absent strings "".
        teacherId = jsonObject.optLong("teaid");
        stamp = jsonObject.optLong("stamp");
        courseId = jsonObject.optLong("kid");
        jsonObject.optLong("roomid");
        long cid = jsonObject.optLong("cid");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
        return this;
    }

    public String getTimeText() {
        // E.g. a stamp of 1,700,000,000 seconds is passed as 1,700,000,000,000 milliseconds.
        return TimeUtil.formatTime(stamp * 1000, "HH:mm");
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setServicerProfile(ServicerProfile servicerProfile) {
        this.servicerProfile = servicerProfile;
    }

}
