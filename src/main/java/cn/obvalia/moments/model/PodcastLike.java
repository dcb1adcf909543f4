package cn.obvalia.moments.model;

import org.json.JSONObject;

/**
 * One like of a podcast: who liked it and when. The liker's member info goes to
 * MemberInfoManager when the list is parsed.
 */
public class PodcastLike {
    private static final String U_ID = "uid";
    private static final String PODCAST_ID = "lid";
    private static final String CREATE_TIME = "ct";

    private long mUserId;
    private long mPodcastId;
    private long mCreateTime;

    public long getUserId() {
        return mUserId;
    }

    public long getPodcastId() {
        return mPodcastId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * A null object leaves every field as it was. Returns this so it can be chained.
     */
    public PodcastLike parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        mUserId = jsonObject.optLong(U_ID, mUserId);
        mPodcastId = jsonObject.optLong(PODCAST_ID, mPodcastId);
        mCreateTime = jsonObject.optLong(CREATE_TIME, mCreateTime);
        return this;
    }
}
