/*
 * Turns system callbacks into foreground and background events for registered listeners.
 * onTrimMemory with TRIM_MEMORY_UI_HIDDEN fires onBackground and sets a flag, and the next
 * onActivityResumed while the flag is set fires onForeground. Every resume clears the flag. Both
 * halves only work if the object is registered both as component callbacks and as activity
 * lifecycle callbacks; its other callbacks do nothing.
 */
package com.rendavel.onlineclass.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BackgroundObserver implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    private boolean inBackground;

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    /**
     * Listeners are called in the order they were added and are never removed; one added twice is
     * called twice.
     */
    private final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onBackground();
                }
            }
            Log.d(this.getClass().getName(), "become background");
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume with no hidden event before it, such as moving between activities, fires
        // nothing.
        if (inBackground) {
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onForeground();
                }
            }
            Log.d(this.getClass().getName(), "become foreground");
        }
        inBackground = false;

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
