/*
 * Holds one slot parsed from JSON: its start stamp in seconds and whether the current user already
 * holds it. The helpers multiply by 1000 so that TimeUtil gets milliseconds for day truncation and
 * HH:mm formatting.
 */
package com.obvalia.course.schedule;

import com.obvalia.utils.TimeUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficialClassSchedule implements Serializable {
    private long stamp;
    private boolean hold;

    public long getDay() {
        return TimeUtil.truncateToDay(stamp * 1000);
    }

    public long getStamp() {
        return stamp;
    }

    public boolean isHold() {
        return hold;
    }

    public OfficialClassSchedule parseFrom(JSONObject jsonObject) {
        // A null object leaves stamp at 0 and hold at false, and this is still returned so the
        // call can be chained.
        if (null != jsonObject) {
            stamp = jsonObject.optLong("stamp");
            hold = jsonObject.optBoolean("ishold");
        }

        return this;
    }

    public String getTimeText() {
        return TimeUtil.formatTime(stamp * 1000, "HH:mm");
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }
}
