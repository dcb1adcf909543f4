package com.alvevel.reading.product.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The evaluation of one word, or of a whole sentence: the text it covers, a score (0-100) and a
 * rank (the number of stars, 0-3).
 */
public class AudioScore implements Serializable {
    private static final String K_KEY_CONTENT = "content";
    private static final String K_KEY_SCORE = "score";
    private static final String K_KEY_RANK = "rank";

    private String mContent;
    private int mScore;
    private int mRank;

    public String getContent() {
        return mContent;
    }

    public int getScore() {
        return mScore;
    }

    public int getRank() {
        return mRank;
    }

    /**
     * A null object leaves every field unchanged; missing keys give "" and 0.
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }
        mContent = o.optString(K_KEY_CONTENT);
        mScore = o.optInt(K_KEY_SCORE);
        mRank = o.optInt(K_KEY_RANK);
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put(K_KEY_CONTENT, mContent);
            o.put(K_KEY_SCORE, mScore);
            o.put(K_KEY_RANK, mRank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
