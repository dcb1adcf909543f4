/*
 * Tracks the application's current activity through one shared instance. After init registers it,
 * creation and resume both record the activity in a WeakReference, so holding it keeps no finished
 * activity alive. Destruction clears the reference only when it points at the activity being
 * destroyed. The other lifecycle callbacks are ignored, so a paused or stopped activity stays on
 * top until another activity is created or resumed.
 */
package com.rendavel.onlineclass.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top, by watching the application's activities once init has run.
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static final ActivityProvider INSTANCE = new ActivityProvider();

    private Application application;
    /**
     * Starts as an empty reference, so getTopActivity returns null before the first callback.
     */
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static ActivityProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call registers; later ones keep the same application.
     */
    public synchronized void init(Application application) {
        // A null application is ignored without being stored, so a later call with a real one can
        // still register.
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Nullable
    public Activity getTopActivity() {
        // Null before init, after the top activity is destroyed, or once it has been collected.
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation sets top before the new activity resumes, e.g. B created over A makes B the top
        // even while A is still resumed.
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to A after B finishes sets A again here.
        top = new WeakReference<>(activity);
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
        // The identity check stops the destruction of a background activity from clearing the
        // current one.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
