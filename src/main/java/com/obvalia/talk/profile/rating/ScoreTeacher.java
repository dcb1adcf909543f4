/*
 * Holds one score with its average and a Chinese and English name, filled from JSON. parseList
 * calls parseJson on a new instance for each array element. The score getters round to two
 * decimals, and getDisplayName picks a name by locale. Instances are Serializable.
 */
package com.obvalia.talk.profile.rating;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.utils.AndroidPlatformUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreTeacher implements Serializable {
    private String name;
    private String nameEn;
    private float score;
    private float avgScore;
    private String key;

    public ScoreTeacher() {
        //空构造
    }

    public ScoreTeacher(String name, float score, float avgScore) {
        this.name = name;
        this.score = score;
        this.avgScore = avgScore;
    }

    @Nullable
    public static ArrayList<ScoreTeacher> parseList(JSONArray array){
        // A null array and an empty array both give null, not an empty list, so callers must check
        // for null.
        if (array == null) {
            return null;
        }

        if (array.length() == 0) {
            return null;
        }

        ArrayList<ScoreTeacher> reeStudents = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            ScoreTeacher reeStudent = new ScoreTeacher()
                    .parseJson(array.optJSONObject(i));
            // optJSONObject gives null for entries that are not objects, and parseJson then
            // returns null, so those entries are skipped.
            if (reeStudent != null) {
                reeStudents.add(reeStudent);
            }
        }

        return reeStudents;
    }

    public float getAvgScore() {
        // Rounds to two decimals: 3.456 becomes round(345.6) = 346, then 346 / 100 = 3.46.
        return Math.round(avgScore * 100) / 100f;
    }

    public float getScore() {
        return Math.round(score * 100) / 100f;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        // In a Chinese locale a non-empty name wins; otherwise the English name, then the name,
        // then an empty string.
        if (AndroidPlatformUtil.isChineseLocale() && !TextUtils.isEmpty(name)) {
            return name;
        }

        if (!TextUtils.isEmpty(nameEn)) {
            return nameEn;
        }

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return "";
    }

    @Nullable
    public ScoreTeacher parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // optString gives an empty string for a missing key, which getDisplayName treats as
        // absent.
        key = jsonObject.optString("key");
        name = jsonObject.optString("name");
        nameEn = jsonObject.optString("nameen");
        // optDouble gives NaN for a missing or non-numeric key, and Math.round turns NaN into 0,
        // so the getters return 0 in that case.
        score = (float) jsonObject.optDouble("score");
        avgScore = (float) jsonObject.optDouble("avgscore");
        return this;
    }

    public String getTitle() {
        return getDisplayName();
    }

    public float getAverage() {
        return getAvgScore();
    }

    /** Scores are out of five stars. */
    public float getMaxScore() {
        return 5f;
    }
}
