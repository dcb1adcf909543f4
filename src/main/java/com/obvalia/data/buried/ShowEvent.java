/*
 * Each setter writes one key through BaseEvent.put; passing a null string removes the key instead
 * of storing null.
 */
package com.obvalia.data.buried;

/**
 * A page or element being shown (showType "PAGE" or "ELEMENT"), with its status (ENTER, RESUME,
 * LEAVE) and durations in milliseconds.
 */
public class ShowEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.SHOW;
    }

    public void setPlatform(String platform) {
        put("platform", platform);
    }

    /**
     * The timestamp is in seconds, unlike the millisecond show time and durations below.
     */
    public void setTimestamp(long seconds) {
        put("timestamp", seconds);
    }

    public void setPageName(String pageName) {
        put("page_name", pageName);
    }

    public void setShowTime(long showTime) {
        put("show_time", showTime);
    }

    public void setMode(String mode) {
        put("mode", mode);
    }

    public void setStatus(String status) {
        // Status and show type are free strings, and nothing here checks them against the listed
        // values.
        put("status", status);
    }

    public void setShowType(String showType) {
        put("show_type", showType);
    }

    public void setResumeDuration(long duration) {
        put("resume_duration", duration);
    }

    public void setLeaveDuration(long duration) {
        put("leave_duration", duration);
    }
}
