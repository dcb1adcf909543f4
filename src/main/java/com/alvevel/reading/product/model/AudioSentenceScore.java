package com.alvevel.reading.product.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation of one page's recording: the record it belongs to, the score of the whole
 * sentence and the score of each word in reading order.
 */
public class AudioSentenceScore implements Serializable {
    private static final String K_KEY_RECORD_ID = "recordid";
    private static final String K_KEY_TOTAL = "total";
    private static final String K_KEY_WORDS = "words";

    private long mRecordId;
    private AudioScore mTotalScore = new AudioScore();
    private List<AudioScore> mWordScores = new ArrayList<>();

    public long getRecordId() {
        return mRecordId;
    }

    /**
     * Never null: without a "total" object the score and rank are 0.
     */
    public AudioScore getTotalScore() {
        return mTotalScore;
    }

    public List<AudioScore> getWordScores() {
        return mWordScores;
    }

    /**
     * A null object leaves every field unchanged. Null entries of "words" are skipped.
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }
        mRecordId = o.optLong(K_KEY_RECORD_ID);
        AudioScore total = new AudioScore();
        total.parse(o.optJSONObject(K_KEY_TOTAL));
        mTotalScore = total;

        List<AudioScore> words = new ArrayList<>();
        JSONArray array = o.optJSONArray(K_KEY_WORDS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.optJSONObject(i);
                if (j != null) {
                    AudioScore word = new AudioScore();
                    word.parse(j);
                    words.add(word);
                }
            }
        }
        mWordScores = words;
    }
}
