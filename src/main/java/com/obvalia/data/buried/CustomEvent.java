package com.obvalia.data.buried;

/**
 * An event of a type without its own class; it carries the caller's type code as event_value.
 */
public class CustomEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.CUSTOM;
    }

    public void setEventValue(int value) {
        put("event_value", value);
    }
}
