package com.obvalia.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record: an id, the time it was made (wall clock, milliseconds) and its fields. Stored
 * and sent as one JSON object whose "id" and "time" sit beside the fields.
 */
public class LogItem {
    private String id = "";
    private long time;
    private final JSONObject fields;

    public LogItem() {
        fields = new JSONObject();
    }

    private LogItem(JSONObject json) {
        fields = json;
        id = json.optString("id", "");
        time = json.optLong("time", 0);
        json.remove("id");
        json.remove("time");
    }

    /**
     * Reads a record written by toJson; null for text that is not such a record.
     */
    public static LogItem parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new LogItem(new JSONObject(content));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A null value removes the field.
     */
    public void put(String key, Object value) {
        try {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
        } catch (JSONException e) {
            // a NaN or infinite number: the field is left out
        }
    }

    public Object get(String key) {
        return fields.opt(key);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("time", time);
            java.util.Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            // keys come from a JSONObject, so they are valid
        }
        return json;
    }

    /**
     * Short text for debug logs: id, time, type and content.
     */
    public String describe() {
        return "LogItem{id=" + id + ", time=" + time + ", logtype=" + fields.opt("logtype")
                + ", subtype=" + fields.opt("subtype") + ", content=" + fields.opt("content") + "}";
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
