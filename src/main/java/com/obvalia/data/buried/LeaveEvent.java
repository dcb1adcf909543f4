package com.obvalia.data.buried;

/**
 * Leaving a page: when the stay started and ended and how long it was.
 */
public class LeaveEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.LEAVE;
    }

    public void setMode(String mode) {
        put("mode", mode);
    }

    public void setStartTime(long startTime) {
        put("start_time", startTime);
    }

    public void setEndTime(long endTime) {
        put("end_time", endTime);
    }

    public void setDuration(long duration) {
        put("duration", duration);
    }
}
