package com.alvevel.reading.product.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The reader's study totals sent back with a publish or a listen report: days of study, books
 * read and works published. They fill the share title.
 */
public class UserStudyInfo implements Serializable {
    private static final String K_KEY_DAY_COUNT = "daycount";
    private static final String K_KEY_READ_COUNT = "readcount";
    private static final String K_KEY_PUBLISH_COUNT = "publishcount";

    private int mDayCount;
    private int mReadCount;
    private int mPublishCount;

    public int getDayCount() {
        return mDayCount;
    }

    public int getReadCount() {
        return mReadCount;
    }

    public int getPublishCount() {
        return mPublishCount;
    }

    /**
     * A null object leaves every count at 0.
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }
        mDayCount = o.optInt(K_KEY_DAY_COUNT);
        mReadCount = o.optInt(K_KEY_READ_COUNT);
        mPublishCount = o.optInt(K_KEY_PUBLISH_COUNT);
    }
}
