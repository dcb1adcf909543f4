/*
 * Reads the level text, unit and lesson strings from a class-info JSON object and returns the same
 * instance so calls can chain.
 */
package com.obvalia.talk.profile.profile;

import java.io.Serializable;

import org.json.JSONObject;

public class ClassInfo implements Serializable {

    public ClassInfo parseJson(JSONObject jsonObject) {
        String leveltext = jsonObject.optString("leveltext");
        String unit = jsonObject.optString("unit");
        String lesson = jsonObject.optString("lesson");
        return this;
    }
}
