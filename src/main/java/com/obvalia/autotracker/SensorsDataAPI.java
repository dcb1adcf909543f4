/*
 * Keeps one tracker per process, whose options, identity, super properties and pending event queue
 * live in its fields. A context must be stored by init or getInstanceFor before prepare can
 * register the lifecycle callbacks, and start creates the task thread. Lifecycle callbacks and
 * helper calls feed trackEvent, which builds a JSON record, merges in super properties and appends
 * it to the queue. flush hands the write to TrackTaskManager, and flushSync drains the queue to
 * TKLog one record at a time. Foreground and background are told apart by counting started
 * activities, and that count and the start and end times are saved in DbAdapter.
 */
package com.obvalia.autotracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.obvalia.autotracker.data.DbAdapter;
import com.obvalia.autotracker.data.PageItemData;
import com.obvalia.log.TKLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The tracker. init takes the options; prepare hooks the activity lifecycle (page stack, page
 * status, launch and view show events) and the crash handler; start runs the task thread.
 * trackEvent queues event records, which flush writes to the buried log (TKLog, type 17).
 */
public class SensorsDataAPI extends AbstractSensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY,
        DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK,
        APP_VIEW_SCREEN
    }

    private static final int LOG_TYPE = 17;
    private static SensorsDataAPI instance;

    private Context context;
    private SAConfigOptions options = new SAConfigOptions("");
    private DebugMode debugMode = DebugMode.DEBUG_OFF;
    /**
     * Records waiting to be written. Every access locks on the list itself, since trackEvent can
     * run on any thread while flushSync drains the list on another.
     */
    private final List<JSONObject> queue = new ArrayList<>();
    private final Set<AutoTrackEventType> ignoredEventTypes = new HashSet<>();
    private final Set<Class<?>> ignoredFragments = new HashSet<>();
    private boolean trackFragmentScreen = true;
    private boolean networkEnabled = true;
    private boolean prepared;
    private Thread taskThread;
    private String anonymousId;
    private String loginId;
    private final JSONObject superProperties = new JSONObject();
    /**
     * Activities started but not yet stopped; 0 means none is visible. It is changed only in the
     * lifecycle callbacks, which run on the main thread.
     */
    private int startedActivities;
    private Handler mainHandler;

    private SensorsDataAPI() {
    }

    /**
     * Creates the instance lazily; synchronized so two threads racing on the first call get the
     * same object.
     */
    public static synchronized SensorsDataAPI getInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance() {
        return getInstance();
    }

    public static SensorsDataAPI getInstanceFor(Context context) {
        SensorsDataAPI api = getInstance();
        // Only the first non-null context is kept, stored as its application context, so later
        // calls with another context change nothing.
        if (api.context == null && context != null) {
            api.context = context.getApplicationContext();
        }
        return api;
    }

    public static void init(Context context, SAConfigOptions options, DebugMode debugMode) {
        SensorsDataAPI api = getInstanceFor(context);
        // A null options leaves the current options, at first the empty-url default, in place.
        if (options != null) {
            api.options = options;
        }
        api.debugMode = debugMode == null ? DebugMode.DEBUG_OFF : debugMode;
        // && binds tighter than ||, so logging is on when a debug mode is set, or when options
        // were passed with logEnabled set. For example, DEBUG_OFF with null options turns logging
        // off.
        SALog.setEnableLog(api.debugMode != DebugMode.DEBUG_OFF || options != null && options.logEnabled);
    }

    /**
     * Hooks the lifecycle callbacks and the crash handler; runs once.
     */
    public synchronized void prepare() {
        // Returns without marking prepared when no context is stored yet, so a call made after
        // init can still hook up.
        if (prepared || context == null) {
            return;
        }
        prepared = true;
        mainHandler = new Handler(Looper.getMainLooper());
        // The callbacks are registered only when the stored context is an Application. Otherwise
        // no page, start, end or view reports come from the lifecycle, though the crash handler is
        // still installed.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
        SensorsDataExceptionHandler.install();
    }

    /**
     * Starts the task thread that runs queued tracking work.
     */
    public synchronized void start() {
        // The null check under synchronized means repeated calls start only one thread, and as a
        // daemon it does not keep the process alive.
        if (taskThread == null) {
            taskThread = new Thread(new TrackTaskManagerThread(), "SA.TaskQueue");
            taskThread.setDaemon(true);
            taskThread.start();
        }
    }

    /**
     * Automatic reports go out only while auto tracking is on.
     */
    public boolean isReportEnabled() {
        return options.trackEnabled;
    }

    public boolean isMultiProcess() {
        return false;
    }

    /**
     * Queues an event record; a full queue is flushed at once.
     */
    public void trackEvent(EventType eventType, String eventName, JSONObject properties, String originalDistinctId) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", eventType.getEventType());
            record.put("event", eventName);
            record.put("time", System.currentTimeMillis());
            // A null or empty id falls back to getDistinctId: the login id if one is set, else the
            // anonymous id.
            record.put("distinct_id", TextUtils.isEmpty(originalDistinctId) ? getDistinctId() : originalDistinctId);
            // Copies the super properties through a string round trip, so event properties added
            // here leave superProperties unchanged. An event property with the same key overrides
            // the super property.
            JSONObject props = new JSONObject(superProperties.toString());
            if (properties != null) {
                java.util.Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    props.put(key, properties.get(key));
                }
            }
            record.put("properties", props);
            boolean full;
            synchronized (queue) {
                queue.add(record);
                // The threshold is at least 1, so a maxQueueSize of 0 or below flushes after every
                // record. With 50, adding the 50th queued record triggers a flush.
                full = queue.size() >= Math.max(1, options.maxQueueSize);
            }
            SALog.d("track " + record);
            if (full) {
                flush();
            }
        } catch (Exception e) {
            // Any failure, such as a null eventType or a value JSONObject rejects, drops this
            // record; only the log shows it.
            SALog.printStackTrace(e);
        }
    }

    @Override
    public void flush() {
        // Returns at once; the queue is drained later by flushSync on whichever thread runs
        // TrackTaskManager's tasks.
        TrackTaskManager.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                flushSync();
            }
        });
    }

    /**
     * Writes every queued record to the buried log on the calling thread.
     */
    public void flushSync() {
        List<JSONObject> records;
        synchronized (queue) {
            // Snapshots and clears under the lock, so trackEvent can keep adding while the records
            // are written without the lock held.
            records = new ArrayList<>(queue);
            queue.clear();
        }
        if (!networkEnabled && !records.isEmpty()) {
            synchronized (queue) {
                // Puts the snapshot back ahead of any records added meanwhile, which keeps their
                // order for the next flush.
                queue.addAll(0, records);
            }
            return;
        }
        for (JSONObject record : records) {
            try {
                // Each record is written on its own. A failure is logged and the loop goes on, and
                // that record is not queued again.
                TKLog.doReportText(LOG_TYPE, record.toString());
            } catch (Exception e) {
                SALog.printStackTrace(e);
            }
        }
    }

    int getQueuedCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    @Override
    public void login(String loginId) {
        setLoginId(loginId);
    }

    @Override
    public String getAnonymousId() {
        // Made lazily from a random UUID and held only in this field.
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
        }
        return anonymousId;
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setLoginId(String newLoginId) {
        loginId = newLoginId;
    }

    @Override
    public String getDistinctId() {
        // An empty login id counts as logged out; after setLoginId(""), events carry the anonymous
        // id.
        return TextUtils.isEmpty(loginId) ? getAnonymousId() : loginId;
    }

    @Override
    public JSONObject getSuperProperties() {
        // Returns the live object, not a copy; keys put on it appear in every record trackEvent
        // builds afterwards.
        return superProperties;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        options.serverUrl = serverUrl;
    }

    @Override
    public String getServerUrl() {
        return options.serverUrl;
    }

    @Override
    public int getFlushInterval() {
        return options.flushInterval;
    }

    @Override
    public void setEnableLog(boolean isEnable) {
        SALog.setEnableLog(isEnable);
    }

    @Override
    public void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    @Override
    public boolean isAutoTrackEventIgnored(AutoTrackEventType eventType) {
        // With trackEnabled off, every automatic event type counts as ignored, whatever the
        // ignored set holds.
        return !options.trackEnabled || ignoredEventTypes.contains(eventType);
    }

    public void ignoreAutoTrackEventType(AutoTrackEventType eventType) {
        ignoredEventTypes.add(eventType);
    }

    @Override
    public void trackFragmentAppViewScreen() {
        trackFragmentScreen = true;
    }

    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return trackFragmentScreen;
    }

    @Override
    public boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment) {
        // Matches the exact class, so ignoring a base fragment class does not ignore its
        // subclasses.
        return trackFragmentScreen && fragment != null && !ignoredFragments.contains(fragment);
    }

    @Override
    public void ignoreAutoTrackFragment(Class<?> fragment) {
        if (fragment != null) {
            ignoredFragments.add(fragment);
        }
    }

    /**
     * Drives the page stack and the page, launch and show reports from activity lifecycle.
     */
    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * True only for the first onActivityCreated after these callbacks were registered, so
         * reportLaunch gets true once.
         */
        private boolean firstActivity = true;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            String key = PageItemData.keyOf(activity);
            PageStack.getInstance().pushPage(activity);
            PageStack.getInstance().reportLaunch(activity.getIntent(), key, firstActivity);
            firstActivity = false;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the count from before this start. Only the step from 0
            // to 1, the move to foreground, stores the start time, clears the pending end data and
            // sends $AppStart.
            if (startedActivities++ == 0) {
                DbAdapter.getInstance().commitAppStartTime(SystemClock.elapsedRealtime());
                DbAdapter.getInstance().commitAppEndData("");
                if (!isAutoTrackEventIgnored(AutoTrackEventType.APP_START)) {
                    trackEvent(EventType.TRACK, "$AppStart", null, null);
                }
            }
            // Saved on every start, so the persisted count follows the in-memory one.
            DbAdapter.getInstance().commitActivityCount(startedActivities);
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            final String key = PageItemData.keyOf(activity);
            PageStack.getInstance().onPageShow(key);
            PageStack.getInstance().reportPageStatus(2, key);
            if (!isAutoTrackEventIgnored(AutoTrackEventType.APP_VIEW_SCREEN)) {
                try {
                    JSONObject props = new JSONObject();
                    props.put("$screen_name", activity.getClass().getName());
                    trackEvent(EventType.TRACK, "$AppViewScreen", props, null);
                } catch (Exception e) {
                    SALog.printStackTrace(e);
                }
            }
            // Needs both auto reporting and the handler that prepare created.
            if (isReportEnabled() && mainHandler != null) {
                // After the first layout pass, so sizes and visibility are known.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a window or decor view there is no tree to register, so the task
                        // ends.
                        View root = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
                        if (root == null) {
                            return;
                        }
                        String pageName = PageStack.getInstance().getPageName(key);
                        // Registers the page's view tree under its key; onActivityDestroyed
                        // removes it with the same key.
                        PageViewNodeManager.getInstance().addViewNode(key, pageName, System.currentTimeMillis(), root);
                        PageViewNodeManager.getInstance().markViewNodeVisible(key, root);
                    }
                });
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            String key = PageItemData.keyOf(activity);
            PageStack.getInstance().onPageHide(key);
            PageStack.getInstance().reportPageStatus(4, key);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at 0, so a stop with no counted start, such as an activity started before
            // prepare hooked the callbacks, cannot make the count negative.
            startedActivities = Math.max(0, startedActivities - 1);
            DbAdapter.getInstance().commitActivityCount(startedActivities);
            // Reaching 0 means no activity is visible: the end time is stored, $AppEnd is queued
            // and the whole queue is flushed.
            if (startedActivities == 0) {
                DbAdapter.getInstance().commitAppEndTime(System.currentTimeMillis());
                if (!isAutoTrackEventIgnored(AutoTrackEventType.APP_END)) {
                    trackEvent(EventType.TRACK, "$AppEnd", null, null);
                }
                flush();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The page is marked destroyed before it is popped, and the view nodes added on resume
            // are dropped under the same key.
            String key = PageItemData.keyOf(activity);
            PageStack.getInstance().onPageDestroy(key);
            PageStack.getInstance().popPage(key);
            PageViewNodeManager.getInstance().removeViewNode(key);
        }
    }
}
