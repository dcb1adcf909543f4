/*
 * Holds a course level read from JSON, with one description in Chinese and one in English.
 */
package com.obvalia.talk.baseservice.course;

import com.obvalia.utils.AndroidPlatformUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ClassCourseLevel implements Serializable {

    private int level;
    private String name;
    private String desc;
    private String descEn;

    public ClassCourseLevel() {

    }

    public String getLocalizedDesc() {
        // The language is chosen on each call from the current locale check, not fixed when the
        // JSON is parsed.
        return AndroidPlatformUtil.isChinese() ? desc : descEn;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public ClassCourseLevel fromJson(JSONObject jsonObject) {
        // A null object leaves every field as it was and still returns this, so the result is
        // never null.
        if (null != jsonObject) {
            level = jsonObject.optInt("level");
            desc = jsonObject.optString("desc");
            descEn = jsonObject.optString("descen");
            name = jsonObject.optString("name");
        }
        return this;
    }
}
