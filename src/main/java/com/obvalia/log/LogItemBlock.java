package com.obvalia.log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a LogItem is written into a LogStore file, in its two formats.
 * Block format (one writeUTF string per record): {"level": level, "item": {...the item...}}.
 * Binary format: a short level, the log time as a UTF string, an int length, then the item's
 * JSON text in UTF-8.
 */
public class LogItemBlock {
    private final int level;
    private final LogItem item;

    public LogItemBlock(int level, LogItem item) {
        this.level = level;
        this.item = item;
    }

    /**
     * The block-format text of one record, or null when item is null.
     */
    public static String toJson(int level, LogItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("level", level);
            json.put("item", item.toJson());
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads a block-format record; null when it holds no item.
     */
    public static LogItem parseLogItem(String line) {
        if (line == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(line);
            JSONObject item = json.optJSONObject("item");
            return item == null ? null : LogItem.parse(item.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public int getLevel() {
        return level;
    }

    public LogItem getItem() {
        return item;
    }

    /**
     * The binary-format bytes of this record, or null when there is no item.
     */
    public byte[] toBytes() {
        if (item == null) {
            return null;
        }
        try {
            byte[] content = item.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(content.length + 32);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(level);
            out.writeUTF(String.valueOf(item.getTime()));
            out.writeInt(content.length);
            out.write(content);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
