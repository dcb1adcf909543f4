/*
 * Reads a score range and a description from a JSON object, skipping a null object, and returns
 * the same instance so the call can be chained.
 */
package com.obvalia.talk.profile.rating;

import org.json.JSONObject;

public class ScoreStudentDescription {

    public ScoreStudentDescription parseDescription(
            JSONObject jsonObject) {
        if (jsonObject != null) {
            int beginScore = jsonObject.optInt("beginsc");
            int endScore =  jsonObject.optInt("endsc");
            String description = jsonObject.optString("desc");
        }
        return this;
    }
}
