/*
 * Tracks whether any of the app's activities is started and which one is resumed, using the
 * Application's activity lifecycle callbacks once register() has been called. The started and
 * stopped callbacks move a counter; its change to 1 and its return to 0 notify weakly held
 * listeners of foreground and background. The resumed and paused callbacks keep a weak reference
 * to the current activity.
 */
package com.obvalia.talk.baseui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obvalia.utils.LogEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BackgroundObserver implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onEnterForeground();

        void onEnterBackground();
    }

    /**
     * Weak references let listeners be collected without unregistering. Cleared entries stay in
     * the list and are skipped during notification, so a caller must hold its own strong reference
     * for its listener to keep firing.
     */
    private final List<WeakReference<Listener>> listeners = new ArrayList<>();

    private int activityCount = 0;
    private WeakReference<Activity> foregroundActivity = null;

    private static BackgroundObserver instance;

    /**
     * Creates the instance on the first call and returns the stored one after that.
     */
    public static BackgroundObserver getInstance() {
        if (instance == null) {
            synchronized (BackgroundObserver.class) {
                instance = new BackgroundObserver();
            }
        }
        return instance;
    }

    @Nullable
    public Activity getForegroundActivity() {
        // Null when no activity is resumed or when the resumed one has been collected.
        return foregroundActivity != null ? foregroundActivity.get() : null;
    }

    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        } else {
            LogEx.warn("application is null");
        }
    }

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are found by identity, so adding the same listener twice leaves one entry.
        boolean has = false;
        for (WeakReference<Listener> e : listeners) {
            Listener l = e.get();
            if (l == listener) {
                has = true;
                break;
            }
        }

        if (!has) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }

        for (WeakReference<Listener> e : listeners) {
            Listener l = e.get();
            if (l == listener) {
                // The loop stops right after the removal, because continuing a for-each over an
                // ArrayList after remove can throw ConcurrentModificationException.
                listeners.remove(e);
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count rises in onActivityStarted and falls in onActivityStopped, so a pause and
        // resume without a stop leaves it alone. Listeners hear "foreground" on the change from 0
        // to 1 and "background" when it reaches 0.
        int pre = activityCount++;
        if (pre == 0) {
            // 进入前台
            for (WeakReference<Listener> e : listeners) {
                Listener l = e.get();
                if (l == null) {
                    continue;
                }

                l.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the reference only when the paused activity is the one last resumed, so a pause
        // of some other activity keeps the current one.
        if (foregroundActivity != null && activity == foregroundActivity.get()) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: A starts (0 to 1, foreground), B starts (2), A stops (1, no event), B stops (0,
        // background).
        --activityCount;
        if (activityCount == 0) {
            // 进入后台
            for (WeakReference<Listener> e : listeners) {
                Listener l = e.get();
                if (l == null) {
                    continue;
                }

                l.onEnterBackground();
            }
            Log.d(this.getClass().getName(), "become background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
