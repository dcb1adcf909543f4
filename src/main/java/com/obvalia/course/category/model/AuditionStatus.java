/*
 * Holds a course id, course type and integer status read from one JSON object; parse overwrites
 * the fields in place and returns the same instance, so it can be chained after the constructor.
 */
package com.obvalia.course.category.model;

import com.obvalia.talk.baseservice.course.CourseType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 课程是否可以免费体验
 **/

public class AuditionStatus implements Serializable {

    private long mCourseId;
    private CourseType courseType;
    private int status;

    /**
     * Equals the status that optInt yields when the "status" key is absent.
     */
    public static final  int  K_NEVER_FREE_TRIAL = 0;

    public long getCourseId() {
        return mCourseId;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public int getStatus() {
        return status;
    }

    public AuditionStatus parse(JSONObject jsonObject) {
        mCourseId = jsonObject.optLong("kid");
        courseType = CourseType.fromValue(jsonObject.optInt("ctype"));
        status = jsonObject.optInt("status");
        return this;
    }
}
