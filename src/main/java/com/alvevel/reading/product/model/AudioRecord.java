package com.alvevel.reading.product.model;

import org.json.JSONObject;

/**
 * One recording of a page: the record id (which its evaluation refers to), the page and the audio
 * address.
 */
public class AudioRecord {
    private static final String K_KEY_RECORD_ID = "recordid";
    private static final String K_KEY_PAGE_ID = "pageid";
    private static final String K_KEY_URL = "url";

    private long mRecordId;
    private long mPageId;
    private String mAudioUrl;

    public long getRecordId() {
        return mRecordId;
    }

    public long getPageId() {
        return mPageId;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    /**
     * A null object leaves the record empty (page id 0, no address).
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }
        mRecordId = o.optLong(K_KEY_RECORD_ID);
        mPageId = o.optLong(K_KEY_PAGE_ID);
        mAudioUrl = o.optString(K_KEY_URL);
    }
}
