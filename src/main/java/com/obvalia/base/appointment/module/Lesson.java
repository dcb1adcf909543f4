/*
 * Holds one lesson built from server JSON by fromJson, which keeps the class and lesson ids, start
 * time, teacher uid, course id, title and description. The course and teacher profiles are
 * attached afterwards. setCourse stores the course. putServicerProfile adds profiles to a map
 * keyed by user id, and getServicerProfile returns the one matching the lesson's uid.
 */
package com.obvalia.base.appointment.module;

import androidx.annotation.Nullable;

import com.obvalia.course.base.Course;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Lesson implements Serializable {

    /**
     * Keyed by user id; it can hold any user's profile, but only the one for uid is ever read.
     */
    private HashMap<Long, ServicerProfile> servicerProfiles = new HashMap<>();

    private long classId;

    private long lessonId;

    private String description;

    private long startTime;

    private long uid;

    private long courseId;

    private String title;

    private Course course;

    @Nullable
    public static Lesson fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        Lesson lesson = new Lesson();
        long lessonid = jsonObject.optLong("lessonid");//当前课程的lessonid
        long roomid = jsonObject.optLong("roomid");//当前课程的roomid
        long classid = jsonObject.optLong("classid");//classid
        long begints = jsonObject.optLong("begints");//开始上课的时间戳
        long endts = jsonObject.optLong("endts");//结束上课的时间戳
        long uid = jsonObject.optLong("uid");//老师id
        long dialogid = jsonObject.optLong("dialogid");//dialogid
        long kid = jsonObject.optLong("kid");//course id
        String title = jsonObject.optString("title");//课程标题
        lesson.classId = classid;
        lesson.lessonId = lessonid;
        lesson.description = jsonObject.optString("description");
        // begints is stored as sent, without unit conversion.
        lesson.startTime = begints;
        lesson.uid = uid;
        lesson.courseId = kid;
        lesson.title = title;

        return lesson;
    }

    public long getClassId() {
        return classId;
    }

    public long getLessonId() {
        return lessonId;
    }

    /** The lesson's description line, "" when the server sends none. */
    public String getDescription() {
        return description;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Course getCourse() {
        return course;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getStartTime() {
        return startTime;
    }

    public ServicerProfile getServicerProfile() {
        // Null until a profile whose user id equals uid has been put.
        return servicerProfiles.get(uid);
    }

    public long getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public void putServicerProfile(ServicerProfile profile) {
        // A null profile is ignored and leaves the map unchanged.
        if (profile == null) return;
        // Creates the map if it is null before inserting.
        if (servicerProfiles == null) {
            servicerProfiles = new HashMap<>();
        } else if (servicerProfiles.containsKey(profile.getUserId())) {
            servicerProfiles.remove(profile.getUserId());
        }
        servicerProfiles.put(profile.getUserId(), profile);
    }

}
