package com.obvalia.data.buried;

/**
 * How far a list was scrolled, in screens of 750 design pixels.
 */
public class ScrollEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.SCROLL;
    }

    public void setPosition(double position) {
        put("position", position);
    }
}
