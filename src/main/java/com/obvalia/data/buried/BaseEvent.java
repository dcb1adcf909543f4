package com.obvalia.data.buried;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A buried event: its kind and its fields. toString gives the fields as JSON object text, which
 * is what goes into the buried log.
 */
public abstract class BaseEvent {
    private final JSONObject fields = new JSONObject();

    public abstract BuriedEventType getEventType();

    protected void put(String key, Object value) {
        try {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
        } catch (JSONException e) {
            // NaN or infinite numbers are left out
        }
    }

    public Object get(String key) {
        return fields.opt(key);
    }

    public JSONObject toJson() {
        try {
            return new JSONObject(fields.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
