/*
 * Holds one page of a picture book. Its image URL, text and recording state come from JSON through
 * parse, while the user's audio, the official audio and the score are attached afterwards through
 * setters. toJson writes back only the parsed fields, so the audio URLs and the score do not
 * survive a round trip.
 */
package com.alvevel.reading.product.model;

import com.obvalia.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureBookPage {
    private long mBookId;
    private long mPageId;
    private String mText;
    private String mOriginUrl;
    private String mAudioUrl;
    private AudioSentenceScore mScore;
    private State mState;
    private String mOfficialAudioUrl;


    public enum State {
        NeedRecord(0),    //需要录音
        NoNeedRecord(1);  //不需要录音

        /**
         * Unknown codes fall back to NeedRecord, and parse also uses NeedRecord when "state" is
         * absent.
         */
        public static State fromValue(int value) {
            for (State s : State.values()) {
                if (s.mValue == value) {
                    return s;
                }
            }
            return NeedRecord;
        }

        private int mValue;

        private State(int value) {
            mValue = value;

        }

        public int value() {
            return mValue;
        }
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getOfficialAudioUrl() {
        return mOfficialAudioUrl;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public long getPageId() {
        return mPageId;
    }

    public AudioSentenceScore getScore() {
        return mScore;
    }

    public String getText() {
        return mText;
    }

    /**
     * Null and empty URLs both count as no audio. Only the user's own audio URL is checked, not
     * the official one.
     */
    public boolean hasAudio() {
        return (null != mAudioUrl && mAudioUrl.length() > 0);
    }

    public boolean needRecord() {
        return mState == State.NeedRecord;
    }

    /**
     * bookid, pageid, picture and picture.origin are required. If one is missing, the call throws,
     * the error is logged, and fields read after the failure keep their earlier values, so a
     * missing picture also leaves the text unread.
     */
    public void parse(JSONObject j) {
        try {
            mBookId = j.getLong(BOOKID);
            mPageId = j.getLong(PAGEID);
            mState = State.fromValue(j.optInt(STATE, State.NeedRecord.value()));
            JSONObject picture = j.getJSONObject(PICTURE);
            mOriginUrl = picture.getString(ORIGIN);
            mText = j.optString(TEXT, "");
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }

    }

    public void setAudioUrl(String v) {
        mAudioUrl = v;
    }

    public void setOfficialAudioUrl(String v) {
        mOfficialAudioUrl = v;
    }

    public void setScore(AudioSentenceScore score) {
        mScore = score;
    }

    /**
     * putOpt leaves "text" out when it is null. The audio URLs and the score are not written.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put(BOOKID, mBookId);
            j.put(PAGEID, mPageId);
            j.put(STATE, mState.value());
            JSONObject picture = new JSONObject();
            picture.put(ORIGIN, mOriginUrl);
            j.put(PICTURE, picture);
            j.putOpt(TEXT, mText);

        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
        return j;
    }

    private static final String BOOKID = "bookid";
    private static final String PAGEID = "pageid";
    private static final String PICTURE = "picture";
    private static final String ORIGIN = "origin";
    private static final String STATE = "state";
    private static final String TEXT = "text";
}
