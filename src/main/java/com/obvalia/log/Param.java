/*
 * Wraps a string-keyed map and converts it to and from org.json. Conversion recurses through
 * nested objects and arrays, so the map holds only plain Maps, Lists and scalar values. Typed
 * getters coerce stored values loosely and fall back to a default when a key is absent or a number
 * cannot be parsed. toJson and toString convert back and also accept nested Param values; the name
 * field is kept separately and never serialized.
 */
package com.obvalia.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Param {
    public Param(Map<String, Object> params) {
        this.params = params;
    }

    public Param() {
        this.params = new HashMap<>();
    }

    private String name;
    private Map<String, Object> params;

    /**
     * Null input gives null, not an empty Param.
     */
    public static Param fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        Map<String, Object> result = convertJsonObject(obj);
        return new Param(result);
    }

    /**
     * Any JSONException is rethrown unchecked. Scalars, including JSONObject.NULL, are stored as
     * they are.
     */
    private static ArrayList<Object> convertJsonArray(JSONArray arr) {
        try {
            ArrayList<Object> result = new ArrayList<>();

            for (int i = 0, count = arr.length(); i < count; ++i) {
                Object value = arr.get(i);
                if (value instanceof JSONArray) {
                    result.add(convertJsonArray((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    result.add(convertJsonObject((JSONObject) value));
                } else {
                    result.add(value);
                }
            }

            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> convertJsonObject(JSONObject obj) {
        try {
            Map<String, Object> result = new HashMap<>();

            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = obj.get(key);

                if (value instanceof JSONArray) {
                    result.put(key, convertJsonArray((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    result.put(key, convertJsonObject((JSONObject) value));
                } else {
                    result.put(key, value);
                }
            }

            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A Boolean is returned as is, an Integer or Long is true when nonzero, and a String goes
     * through Boolean.parseBoolean, so "TRUE" is true and "yes" is false. Any other type, such as
     * a Double 1.0, is false.
     */
    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof Integer) {
            int i = (Integer) value;
            return i != 0;
        }

        if (value instanceof Long) {
            long l = (Long) value;
            return l != 0;
        }

        if (value instanceof String) {
            String s = (String) value;
            return Boolean.parseBoolean(s);
        }

        return false;
    }

    /**
     * Nested Lists and Maps are cast unchecked, so Maps are assumed to have String keys; a nested
     * Param is serialized through its own toJson.
     */
    public static JSONArray toJsonArray(List<Object> list) {
        JSONArray result = new JSONArray();

        for (Object obj : list) {
            if (obj instanceof List) {
                result.put(toJsonArray((List<Object>) obj));
            } else if (obj instanceof Map) {
                result.put(toJsonObject((Map<String, Object>) obj));
            } else if (obj instanceof Param) {
                result.put(((Param) obj).toJson());
            } else {
                result.put(obj);
            }
        }

        return result;
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        JSONObject result = new JSONObject();

        try {
            for (String key : map.keySet()) {
                Object value = map.get(key);

                if (value instanceof List) {
                    result.put(key, toJsonArray((List<Object>) value));
                } else if (value instanceof Map) {
                    result.put(key, toJsonObject((Map<String, Object>) value));
                } else if (value instanceof Param) {
                    result.put(key, ((Param) value).toJson());
                } else {
                    // JSONObject.put with a null value removes the key, so null map entries are
                    // dropped from the output.
                    result.put(key, value);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Long and Integer are widened and a String is parsed, throwing on bad text; anything else,
     * such as a Double 2.5, gives 0.
     */
    private static long toLong(Object value) {
        if (value instanceof Long) {
            return (long) value;
        }

        if (value instanceof Integer) {
            return (int) value;
        }

        if (value instanceof String) {
            String s = (String) value;
            return Long.parseLong(s);
        }

        return 0;
    }

    private static String toStringOr(Object value, String dflt) {
        if (value == null) {
            return dflt;
        }

        if (value instanceof String) {
            return (String) value;
        }

        return value.toString();
    }

    public Object get(String name) {
        return this.params.get(name);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * A present value always wins, even one toBoolean cannot read: a stored 1.5 with default true
     * gives false.
     */
    public boolean getBoolean(String name, boolean dflt) {
        Object obj = params.get(name);

        if (obj != null) {
            dflt = toBoolean(obj);
        }

        return dflt;
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    /**
     * A parse failure keeps the default. A long outside the int range is truncated, for example
     * 4294967297 becomes 1.
     */
    public int getInt(String name, int dflt) {
        Object obj = params.get(name);

        if (obj != null) {
            try {
                dflt = (int) toLong(obj);
            } catch (Exception e) {
                // ignored
            }
        }

        return dflt;
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long dflt) {
        Object obj = params.get(name);

        if (obj != null) {
            try {
                dflt = toLong(obj);
            } catch (Exception e) {
                // ignored
            }
        }

        return dflt;
    }


    /**
     * Creates the map lazily, so it never returns null; callers get the live backing map, not a
     * copy.
     */
    public Map<String, Object> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }

        return params;
    }

    public String getName() {
        return this.name;
    }

    public String getString(String name) {
        return getString(name, null);
    }

    /**
     * Non-string values come back through toString, for example Integer 5 as "5".
     */
    public String getString(String name, String dflt) {
        return toStringOr(params.get(name), dflt);
    }

    public JSONObject toJson() {
        // A null or empty map gives a new empty JSONObject.
        if (params == null || params.size() == 0) {
            return new JSONObject();
        }

        return toJsonObject(params);
    }

    public void put(String name, Object v) {
        if (params == null) {
            this.params = new HashMap<>();
        }

        params.put(name, v);
    }

    /**
     * The name is not part of toJson or toString.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Same as put.
     */
    public void p(String name, Object v) {
        put(name, v);
    }
}
