package com.obvalia.utils;

/**
 * An event posted on the event bus: a type (an enum constant of the sender's event type) and an
 * optional payload. Receivers compare the type and cast the data.
 */
public class Event {
    private final Enum type;
    private Object data;
    private String tag;

    public Event(Enum type) {
        this.type = type;
    }

    public Event(Enum type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Enum getType() {
        return type;
    }

    public Enum type() {
        return type;
    }

    public Enum getEventType() {
        return type;
    }

    public Enum eventType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Object data() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Same slot as data.
     */
    public void setPayload(Object payload) {
        this.data = payload;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + data + "}";
    }
}
