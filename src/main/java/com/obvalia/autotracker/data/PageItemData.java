package com.obvalia.autotracker.data;

import android.app.Activity;
import android.os.SystemClock;

import com.obvalia.log.model.SpmInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One open page (activity or fragment) on the PageStack: its key and name, when it was created,
 * shown and hidden, its spm chain and extra properties.
 *
 * Times: createTime and the durations use SystemClock.elapsedRealtime (milliseconds);
 * getShowTime is the wall-clock time of the latest show.
 */
public class PageItemData {
    /**
     * spm of the page itself, taken from the page that opened it.
     */
    public SpmInfo spm;
    /**
     * spm of the page before that.
     */
    public SpmInfo referSpm;
    /**
     * spm of the latest click on this page; a page opened next takes it as its spm.
     */
    public SpmInfo spmCurrent;
    public long createTime;
    public boolean firstShow = true;

    private String key = "";
    private String pageName = "";
    private long firstShowElapsed = -1;
    private long lastShowElapsed = -1;
    private long lastShowWallTime;
    private long lastHideElapsed = -1;
    private boolean destroyed;
    private final Map<String, String> properties = new HashMap<>();

    /**
     * Key of a page object: class name and identity, so two instances of one screen differ.
     */
    public static String keyOf(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public void bind(Object page) {
        key = keyOf(page);
        if (page instanceof Activity) {
            pageName = ((Activity) page).getLocalClassName();
        } else if (page != null) {
            pageName = page.getClass().getName();
        }
        createTime = SystemClock.elapsedRealtime();
    }

    public String getKey() {
        return key;
    }

    public String getPageName() {
        return pageName;
    }

    public void onShow() {
        long now = SystemClock.elapsedRealtime();
        if (firstShowElapsed < 0) {
            firstShowElapsed = now;
        }
        lastShowElapsed = now;
        lastShowWallTime = System.currentTimeMillis();
    }

    public void onHide() {
        lastHideElapsed = SystemClock.elapsedRealtime();
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public long getShowTime() {
        return lastShowWallTime;
    }

    /**
     * From creation to the first show; 0 before the page was shown.
     */
    public long getShowCost() {
        return firstShowElapsed < 0 ? 0 : firstShowElapsed - createTime;
    }

    /**
     * Same span as getShowCost: how long entering the page took.
     */
    public long getEnterDuration() {
        return getShowCost();
    }

    /**
     * Length of the latest visible period, up to the hide (or up to now while still shown).
     */
    public long getLeaveDuration() {
        if (lastShowElapsed < 0) {
            return 0;
        }
        long end = lastHideElapsed >= lastShowElapsed ? lastHideElapsed : SystemClock.elapsedRealtime();
        return end - lastShowElapsed;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }
}
