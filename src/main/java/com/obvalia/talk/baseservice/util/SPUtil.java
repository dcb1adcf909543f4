/*
 * Keeps app settings in one private SharedPreferences file, reached through static typed getters
 * and putters. Each call opens the file again through ContextUtil's context, so nothing is held
 * here between calls. Getters without a default fall back to false, 0, 0L or null. The
 * two-argument put overloads pass commit false on to the three-argument ones, which hand their
 * editor to save.
 */
package com.obvalia.talk.baseservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvalia.utils.ContextUtil;

/**
 * App-wide key/value settings kept in one SharedPreferences file. The put methods with a third
 * argument write synchronously (commit) when it is true, otherwise in the background (apply).
 */
public class SPUtil {
    /**
     * Changing this name starts from an empty file, and values written under the old name are no
     * longer read.
     */
    private static final String SP_NAME = "rendavel_sp";

    /**
     * ContextUtil.getContext() must return a context before any SPUtil call; on null this line
     * throws a NullPointerException.
     */
    private static SharedPreferences preferences() {
        return ContextUtil.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit blocks until the write reaches disk, and its success result is dropped; apply queues
     * the write and returns at once. Readers in this process see the new value either way.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void remove(String key) {
        // Always written in the background, since there is no commit variant.
        preferences().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean dflt) {
        // A key stored under another type makes the SharedPreferences getters throw
        // ClassCastException instead of returning the default.
        return preferences().getBoolean(key, dflt);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public static void putBoolean(String key, boolean value, boolean commit) {
        save(preferences().edit().putBoolean(key, value), commit);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int dflt) {
        return preferences().getInt(key, dflt);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public static void putInt(String key, int value, boolean commit) {
        save(preferences().edit().putInt(key, value), commit);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long dflt) {
        return preferences().getLong(key, dflt);
    }

    public static void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public static void putLong(String key, long value, boolean commit) {
        save(preferences().edit().putLong(key, value), commit);
    }

    public static String getString(String key) {
        // Null when the key is absent, so callers must check before using the value.
        return getString(key, null);
    }

    public static String getString(String key, String dflt) {
        return preferences().getString(key, dflt);
    }

    public static void putString(String key, String value) {
        putString(key, value, false);
    }

    public static void putString(String key, String value, boolean commit) {
        save(preferences().edit().putString(key, value), commit);
    }
}
