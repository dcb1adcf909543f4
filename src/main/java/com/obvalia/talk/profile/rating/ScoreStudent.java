package com.obvalia.talk.profile.rating;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One score a teacher gave a student in a rating: the item's key and name and the score.
 */
public class ScoreStudent implements Serializable {
    private String key;
    private String name;
    private float score;

    /**
     * Returns this, so calls can chain. A missing score reads as 0.
     */
    public ScoreStudent parse(JSONObject jsonObject) {
        key = jsonObject.optString("key");
        name = jsonObject.optString("name");
        score = (float) jsonObject.optDouble("score", 0);
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }
}
