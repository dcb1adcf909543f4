/*
 * Models a course collection with type, title, background, course count, brief, avatar and route.
 * It reads from and writes to JSON under the same keys, so toJson output parses back to equal
 * fields.
 */
package com.obvalia.course.category.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程合集
 */

public class CourseGroup implements Serializable {

    /**
     * 课程集合类型
     */
    private String mType;
    private String mGroupName;
    private String mBackgroundUrl;
    private int mCourseCount;
    private String mDescription;
    private String mAvatar;
    private String mRoute;

    public CourseGroup() {

    }

    /**
     * Sets only the type; all other fields stay null or 0 until parse.
     */
    public CourseGroup(String type) {
        mType = type;
    }

    public int courseCount() {
        return mCourseCount;
    }

    public String description() {
        return mDescription;
    }

    public String getAvatarStr() {
        return mAvatar;
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getRoute() {
        return mRoute;
    }

    public String groupName() {
        return mGroupName;
    }

    /**
     * Put errors are printed, and the object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("gtype", mType);
            o.put("title", mGroupName);
            o.put("bkgimg", mBackgroundUrl);
            o.put("cn", mCourseCount);
            o.put("brief", mDescription);
            o.put("avatar", mAvatar);
            o.put("route", mRoute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * A null object leaves all fields as they were; missing keys become an empty string or 0,
     * overwriting earlier values.
     */
    public CourseGroup parse(JSONObject json) {
        if (json != null) {
            mType = json.optString("gtype");
            mGroupName = json.optString("title");
            mBackgroundUrl = json.optString("bkgimg");
            mCourseCount = json.optInt("cn");
            mDescription = json.optString("brief");
            mAvatar = json.optString("avatar");
            mRoute = json.optString("route");
        }
        return this;
    }

    public String type() {
        return mType;
    }
}
