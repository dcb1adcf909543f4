/*
 * Each setter writes one key through BaseEvent.put, so passing a null string removes that key.
 */
package com.obvalia.data.buried;

/**
 * A click on a page; times in seconds.
 */
public class ClickEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.CLICK;
    }

    public void setPlatform(String platform) {
        put("platform", platform);
    }

    /**
     * The value is stored as passed, with no conversion.
     */
    public void setTimestamp(long seconds) {
        put("timestamp", seconds);
    }

    public void setPageName(String pageName) {
        put("page_name", pageName);
    }

    public void setClickTime(long seconds) {
        put("click_time", seconds);
    }

    public void setMode(String mode) {
        put("mode", mode);
    }
}
