/*
 * Holds one class of a course, parsed from JSON by fromJson, together with the seat and lesson
 * counts that drive isFull and getRemainingLessonCount. Teacher profiles and lessons are not read
 * from JSON; callers attach them later through setTeachers and setLessons. Start and end times can
 * be overridden by setters after parsing. getTitle and getStudentCount are aliases for the name
 * and sold-seat getters.
 */
package com.obvalia.course.base;

import com.obvalia.talk.profile.profile.ServicerProfile;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程班级
 */
public class CourseClass implements Serializable {
    /**
     * 班级id
     */
    private long classId;

    /**
     * 课程id
     */
    private long courseId;

    /**
     * 级别id
     */
    private long levelId;

    /**
     * 价格id
     */
    private long priceId;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 最大报名人数
     */
    private int maxStudentCount;

    /**
     * 已报名人数
     */
    private int sellCount;

    /**
     * 总课节数
     */
    private int lessonCount;

    /**
     * 已上课程数
     */
    private int lessonUsedCount;

    /**
     * 班级状态
     */
    private CourseClassStatus status;

    /**
     * 班级名称
     */
    private String name;

    /**
     * 老师ID
     */
    private ArrayList<Long> teacherIds;

    /**
     * 老师信息
     */
    private ArrayList<ServicerProfile> teachers;

    /**
     * 课程时间描述
     */
    private String intervalDescribe;

    /**
     * 课节信息
     */
    private ArrayList<Lesson> lessons;

    /**
     * Non-numeric entries become 0 through optLong; a null array gives an empty list.
     */
    private ArrayList<Long> parseTeacherIds(JSONArray jsuids) {
        ArrayList<Long> teacherIds = new ArrayList<>();

        if (null != jsuids) {
            for (int i = 0; i < jsuids.length(); i++) {
                teacherIds.add(jsuids.optLong(i));
            }
        }
        return teacherIds;
    }

    /**
     * Full once sold seats reach the limit: sellnum 20 with maxnum 20 is full, and a class whose
     * maxnum is missing or 0 always reports full.
     */
    public boolean isFull() {
        return sellCount >= maxStudentCount;
    }


    public long getClassId() {
        return classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    /**
     * Total lessons minus lessons already taken, e.g. lessonnum 12 and learnnum 5 leave 7.
     */
    public int getRemainingLessonCount() {
        return lessonCount - lessonUsedCount;
    }

    public int getMaxStudentCount() {
        return maxStudentCount;
    }

    public int getSellCount() {
        return sellCount;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return getName();
    }

    public int getStudentCount() {
        return getSellCount();
    }

    public CourseClassStatus getStatus() {
        return status;
    }

    /**
     * Null until fromJson runs with a non-null object.
     */
    public ArrayList<Long> getTeacherIds() {
        return teacherIds;
    }

    /**
     * Fills in place and returns this; a null object changes nothing. An unknown or missing status
     * code becomes kSignUp through CourseClassStatus.fromValue.
     */
    public CourseClass fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            classId = jsonObject.optLong("classid");
            courseId = jsonObject.optLong("kid");
            levelId = jsonObject.optLong("clid");
            priceId = jsonObject.optLong("priceid");
            maxStudentCount = jsonObject.optInt("maxnum");
            sellCount = jsonObject.optInt("sellnum");
            lessonCount = jsonObject.optInt("lessonnum");
            lessonUsedCount = jsonObject.optInt("learnnum");
            status = CourseClassStatus.fromValue(jsonObject.optInt("status"));
            name = jsonObject.optString("name");
            intervalDescribe = jsonObject.optString("intervaldescribe");
            teacherIds = parseTeacherIds(jsonObject.optJSONArray("uids"));
            startTime = jsonObject.optLong("begints");
            endTime = jsonObject.optLong("endts");
        }
        return this;
    }

    public long getLevelId() {
        return levelId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPriceId() {
        return priceId;
    }

    /**
     * Null until setLessons is called.
     */
    public ArrayList<Lesson> getLessons() {
        return lessons;
    }

    /**
     * Labels use m-prefixed names that differ from the field names, and lessons are left out.
     */
    @Override
    public String toString() {
        return "CourseClass{" +
                "mCourseClassId=" + classId +
                ", mCourseId=" + courseId +
                ", mLevelId=" + levelId +
                ", mExtendPriceId=" + priceId +
                ", mStartTime=" + startTime +
                ", mEndTime=" + endTime +
                ", mMaxStudentCount=" + maxStudentCount +
                ", mSellCount=" + sellCount +
                ", mLessonCount=" + lessonCount +
                ", mLessonUsedCount=" + lessonUsedCount +
                ", mStatus=" + status +
                ", mClassName='" + name + '\'' +
                ", mTeacherIds=" + teacherIds +
                ", mTeachers=" + teachers +
                ", mIntervalDescribe='" + intervalDescribe + '\'' +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLessons(ArrayList<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeachers(
            ArrayList<ServicerProfile> teachers) {
        this.teachers = teachers;
    }
}
