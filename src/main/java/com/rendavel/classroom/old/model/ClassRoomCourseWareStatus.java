/*
 * Holds a class's course-ware position (class, chapter and page index), filled by the constructor
 * and setters or from JSON through parse().
 */
package com.rendavel.classroom.old.model;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ClassRoomCourseWareStatus implements Serializable {
    private long mClassId;
    private long mChapterId;
    /**
     * Set only by parse() and read only by toString().
     */
    private long mPhotoId;
    private int mPhotoIndex;

    public ClassRoomCourseWareStatus() {
    }

    public ClassRoomCourseWareStatus(long classId, long chapterId) {
        mClassId = classId;
        mChapterId = chapterId;
    }

    public long getChapterId() {
        return mChapterId;
    }

    public long getClassId() {
        return mClassId;
    }

    public int getPhotoIndex() {
        return mPhotoIndex;
    }

    /**
     * Missing keys read as 0 through optLong and optInt, and a null object leaves every field
     * unchanged; returns this so the call can follow construction.
     */
    public ClassRoomCourseWareStatus parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            mClassId = jsonObject.optLong("classid");
            mChapterId = jsonObject.optLong("lessonid");
            mPhotoId = jsonObject.optLong("pid");
            mPhotoIndex = jsonObject.optInt("pidx");
        }
        return this;
    }

    public void setChapterId(long chapterId) {
        mChapterId = chapterId;
    }

    public void setPhotoIndex(int index) {
        mPhotoIndex = index;
    }

    @NotNull
    @Override
    public String toString() {
        return "ClassRoomCourseWareStatus{" +
            "mClassId=" + mClassId +
            ", mChapterId=" + mChapterId +
            ", mPhotoId=" + mPhotoId +
            ", mPhotoIndex=" + mPhotoIndex +
            '}';
    }
}
