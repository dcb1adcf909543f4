/*
 * Holds one rating entry read from a JSON object: poster and receiver members, score, comment text
 * and reply, call duration, audio link, play count, room id, group flag and raw region data. parse
 * fills every field in place and returns the same instance, so a list parser can build items as
 * new Rating().parse(json). The accessors then read the stored values.
 */
package com.rendavel.rating.student.model;

import androidx.annotation.Nullable;

import com.obvalia.image.MemberInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {

    private final MemberInfo mPoster = new MemberInfo();
    private final MemberInfo mReceiver = new MemberInfo();

    private int mScore;
    private long mCreateTime;
    private String mCommentText;
    private int mCallDuration;
    private String mAudioUrl;

    private int mPlayCount;
    private long mRoomId;
    private String mComentReply;

    private boolean mSignGroup;
    private String regionInfo;

    public String audioUrl() {
        return mAudioUrl;
    }

    public int callDuration() {
        return mCallDuration;
    }

    public String commentReply() {
        return mComentReply;
    }

    public String commentText() {
        return mCommentText;
    }

    public long createTime() {
        return mCreateTime;
    }

    /**
     * Always returns null; parse never sets a course name.
     */
    @Nullable
    public String callCourseName() {
        return null;
    }

    /**
     * Re-parses the stored region string on each call into a new JSONObject. Returns null when
     * parse found no regionInfo object, or when the text fails to parse after the stack trace is
     * printed.
     */
    public JSONObject getIpRegionInfo() {

        if (regionInfo != null) {
            try {
                return new JSONObject(regionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public MemberInfo getReceiver() {
        return mReceiver;
    }

    /**
     * Changes only the local count; a later parse overwrites it with the cnplay value.
     */
    public void increasePlayCount() {
        mPlayCount++;
    }

    public Rating parse(JSONObject jsonObject) {
        mPoster.fromJson(jsonObject.optJSONObject("poster"));
        mReceiver.fromJson(jsonObject.optJSONObject("receiver"));
        mScore = jsonObject.optInt("score");
        // Scaled by 1000, so a time of 1500 is stored as 1500000; a missing key gives 0.
        mCreateTime = jsonObject.optLong("time") * 1000;
        mCommentText = jsonObject.optString("text");
        mCallDuration = jsonObject.optInt("call_duration");
        mAudioUrl = jsonObject.optString("audio");
        mPlayCount = jsonObject.optInt("cnplay", 0);
        mRoomId = jsonObject.optLong("roomid");
        mComentReply = jsonObject.optString("replycont");
        mSignGroup = jsonObject.optBoolean("sign_group", false);

        // Kept as a string and reset to null when absent, so parsing again on the same instance
        // drops an earlier region value.
        JSONObject regionInfoObj = jsonObject.optJSONObject("regionInfo");
        if (regionInfoObj == null) {
            regionInfo = null;
        } else {
            regionInfo = regionInfoObj.toString();
        }
        return this;
    }

    public int playCount() {
        return mPlayCount;
    }

    public MemberInfo poster() {
        return mPoster;
    }

    public long roomId() {
        return mRoomId;
    }

    public int score() {
        return mScore;
    }

    public boolean signGroup() {
        return mSignGroup;
    }
}
