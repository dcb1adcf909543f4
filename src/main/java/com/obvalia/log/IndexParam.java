package com.obvalia.log;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Index fields attached to a log record so the server can search it: where it happened (page
 * name and path), what kind it is (type, category, tag, name, title) and free text (message,
 * content, data). getIndex gives the set fields as one JSON object text, or null when none is set.
 */
public class IndexParam {
    private final Map<String, String> fields = new LinkedHashMap<>();

    private void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void setPageName(String pageName) {
        set("page_name", pageName);
    }

    public void setPagePath(String pagePath) {
        set("page_path", pagePath);
    }

    public void setType(String type) {
        set("type", type);
    }

    public void setCategory(String category) {
        set("category", category);
    }

    public void setTag(String tag) {
        set("tag", tag);
    }

    public void setName(String name) {
        set("name", name);
    }

    public void setTitle(String title) {
        set("title", title);
    }

    public void setMessage(String message) {
        set("message", message);
    }

    public void setContent(String content) {
        set("content", content);
    }

    public void setData(String data) {
        set("data", data);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public String getIndex() {
        if (fields.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return json.length() == 0 ? null : json.toString();
    }

    @Override
    public String toString() {
        String index = getIndex();
        return index == null ? "{}" : index;
    }
}
