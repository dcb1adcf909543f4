/*
 * Registers one object as the application's activity-lifecycle and component callbacks, forwarding
 * each activity lifecycle event to ActivityStatistics under the activity's class name. It keeps
 * created-but-not-destroyed activities in creation order for top-activity lookup and bulk
 * finishing. The inBackground flag tracks foreground and background: stops and UI-hidden memory
 * trims mark background, the next resume marks foreground, and each switch reports an event and
 * notifies registered listeners. A new session id is set at initialization and again on returning
 * to foreground after at least 150 seconds away.
 */
package com.obvalia.log.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;

import com.obvalia.log.LogManager;
import com.obvalia.log.Logger;
import com.obvalia.log.TKLog;
import com.obvalia.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * app生命周期管理
 */
public class AppLifeMgr implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Callbacks for app-wide visibility switches; dispatchAppState invokes them in registration
     * order.
     */
    public interface FrontBackgroundListener {
        void onForeground();

        void onBackground();
    }
    private static volatile AppLifeMgr instance;
    /**
     * Activities in creation order with no duplicates; entries leave only through
     * onActivityDestroyed, so calling finish does not remove them at once.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * True once a background switch has been dispatched; it starts false, so a foreground dispatch
     * needs a background switch first.
     */
    private boolean inBackground;
    /**
     * Epoch milliseconds of the last background switch, compared against the clock on return to
     * foreground.
     */
    private long backgroundTime;
    private final List<FrontBackgroundListener> listeners = new ArrayList<>();

    private AppLifeMgr() {
    }

    private void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static AppLifeMgr getInstance() {
        if (instance == null) {
            synchronized (AppLifeMgr.class) {
                if (instance == null) {
                    instance = new AppLifeMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 启动管理器并注册观察者
     *
     * @param application     Application
     * @return AppLifeMgr instance
     */
    public static AppLifeMgr initialize(Application application) {
        // The call that creates the instance sets a session id, registers the instance for both
        // kinds of callbacks and reports app launch. When the instance already exists, including
        // one made by getInstance, registerCallbacks sets a fresh session id and registers it with
        // the given application again.
        if (instance == null) {
            synchronized (AppLifeMgr.class) {
                if (instance == null) {
                    Session.id = Logger.generateSessionId();
                    instance = new AppLifeMgr();
                    if (application != null) {
                        application.registerActivityLifecycleCallbacks(instance);
                        application.registerComponentCallbacks(instance);
                        TKLog.onAppLaunch();
                    }
                } else {
                    registerCallbacks(application);
                }
            }
        } else {
            registerCallbacks(application);
        }
        return instance;
    }

    private static void registerCallbacks(Application application) {
        Session.id = Logger.generateSessionId();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(instance);
            application.registerComponentCallbacks(instance);
            TKLog.onAppLaunch();
        }
    }

    /**
     * Defaults to true when PowerManager cannot be queried, so a failed lookup counts as screen
     * on.
     */
    private boolean isScreenOn2(Context ctx) {
        boolean screenOn = true;
        try {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            screenOn = pm.isScreenOn();
        } catch (Exception e) {
            //ignore
        }
        return screenOn;
    }

    private void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public synchronized void addListener(FrontBackgroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the most recently created live activity, which need not be the resumed one, or null
     * when none are held.
     */
    public synchronized Activity getTopActivity() {
        return (activities.size() > 0) ? activities.get(activities.size() - 1) : null;
    }

    /**
     * Only requests finishing; the list shrinks later as each onActivityDestroyed arrives.
     */
    public synchronized void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStatistics.getInstance().recordCreated(activity.getClass().getName());
        pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStatistics.getInstance().recordPaused(activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Recorded before the null check, so statistics see every resume.
        ActivityStatistics.getInstance().recordResumed(activity.getClass().getName());
        if (isNullActivity(activity)) {
            return;
        }
        // Only a return from background dispatches, so repeated resumes while in foreground notify
        // nobody.
        if (inBackground) {
            inBackground = false;
            dispatchAppState(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStatistics.getInstance().recordStarted(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Dispatches background whenever the app was not yet marked background, and at any stop
        // while the screen is off even if it already was.
        if (!isScreenOn2(activity.getApplicationContext()) || !inBackground) {
            inBackground = true;
            dispatchAppState(true);
        }
        ActivityStatistics.getInstance().recordStopped(activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onTrimMemory(int level) {
        // The flag guard keeps this signal from repeating a background dispatch already made by a
        // stop.
        if (level == TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            dispatchAppState(true);
        }
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * The background path stamps backgroundTime before listeners run; the foreground path reads it
     * for the session timeout.
     */
    private void dispatchAppState(boolean isInBackground) {
        if (isInBackground) { //转入后台
            TKLog.reportEvent("appBackGround", "switch_back_groud");
            backgroundTime = System.currentTimeMillis();
            LogManager.getInstance().reportLogs(7);
            notifyBackground();
        } else { //返回前台
            /**
             * 超过阈值后，重新生成会话ID
             */
            if ((System.currentTimeMillis() - backgroundTime) >= 150000L) {
                Session.id = Logger.generateSessionId();
            }
            // The foreground report names the last created live activity and is skipped when the
            // list is empty.
            Activity activity = getTopActivity();
            if (null != activity) {
                TKLog.onAppForeground(activity.getClass().getName());
            }
            notifyForeground();
        }
    }

    private void notifyForeground() {
        for (FrontBackgroundListener listener : listeners) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        for (FrontBackgroundListener listener : listeners) {
            listener.onBackground();
        }
    }

    private boolean isNullActivity(Activity activity) {
        return null == activity;
    }

    /**
     * Walks from the newest activity down, finishing each until it meets the given one by
     * identity, then returns true; the given activity itself stays. It returns false without
     * finishing anything when the activity is not held; for example with A, B, C held and B given,
     * only C is finished.
     */
    public synchronized boolean finishActivitiesAbove(@NotNull Activity claz) {
        if (!activities.contains(claz)) {
            return false;
        }
        for (int i = activities.size() - 1; i >= 0; --i) {
            Activity activity = activities.get(i);
            if (activity == claz) {
                return true;
            }
            activity.finish();
        }

        return false;
    }

    /**
     * Same as getInstance.
     */
    public static AppLifeMgr instance() {
        return getInstance();
    }
}
