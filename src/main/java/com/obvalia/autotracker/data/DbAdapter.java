/*
 * Every getter reads SharedPreferences afresh and every commit writes one key with commit(); the
 * object itself holds no values. One instance is created lazily, and the preference file is opened
 * from the global application or, failing that, from ContextUtil. Unset keys read as 0, "" or
 * false.
 */
package com.obvalia.autotracker.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvalia.autotracker.GlobalVariable;
import com.obvalia.utils.ContextUtil;

/**
 * Small persistent state of the tracker that must survive a crash: app start and end times, the
 * number of started activities and whether a sub-process has flushed. Kept in preferences.
 */
public class DbAdapter {
    private static final String PREFS = "autotracker_state";
    private static final String KEY_APP_START = "app_start_time";
    private static final String KEY_APP_END = "app_end_time";
    private static final String KEY_APP_END_DATA = "app_end_data";
    private static final String KEY_ACTIVITY_COUNT = "activity_count";
    private static final String KEY_SUB_PROCESS_FLUSH = "sub_process_flush";

    private static DbAdapter instance;

    private DbAdapter() {
    }

    public static synchronized DbAdapter getInstance() {
        if (instance == null) {
            instance = new DbAdapter();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // The global application is preferred. If both it and ContextUtil's context are null,
        // getSharedPreferences is called on null and throws.
        Context context = GlobalVariable.application != null ? GlobalVariable.application : ContextUtil.getContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The pending app-end record ("" when the last session ended cleanly).
     */
    public String getAppEndData() {
        return prefs().getString(KEY_APP_END_DATA, "");
    }

    public void commitAppEndData(String data) {
        // Null is stored as "", the same value getAppEndData returns when nothing was saved.
        prefs().edit().putString(KEY_APP_END_DATA, data == null ? "" : data).commit();
    }

    public void commitAppStartTime(long time) {
        // commit() writes synchronously, so the value is on disk when the call returns, at the
        // cost of disk I/O on the caller's thread, which is the main thread for the lifecycle
        // callbacks.
        prefs().edit().putLong(KEY_APP_START, time).commit();
    }

    public long getAppStartTime() {
        return prefs().getLong(KEY_APP_START, 0);
    }

    public void commitAppEndTime(long time) {
        prefs().edit().putLong(KEY_APP_END, time).commit();
    }

    public long getAppEndTime() {
        return prefs().getLong(KEY_APP_END, 0);
    }

    public void commitActivityCount(int count) {
        prefs().edit().putInt(KEY_ACTIVITY_COUNT, count).commit();
    }

    public int getActivityCount() {
        return prefs().getInt(KEY_ACTIVITY_COUNT, 0);
    }

    public void commitSubProcessFlushState(boolean flushed) {
        prefs().edit().putBoolean(KEY_SUB_PROCESS_FLUSH, flushed).commit();
    }

    public boolean isSubProcessFlushed() {
        return prefs().getBoolean(KEY_SUB_PROCESS_FLUSH, false);
    }
}
