/*
 * Base class for asynchronous HTTP jobs. A subclass implements execute, which runs on a ThreadPool
 * worker and stores result; start, cancel and the finish callback manage the lifecycle around it.
 * A static weak map tracks live tasks so cancelByTag can find them without keeping them alive. On
 * finish the task logs the request, clears its tag and listener, and notifies its own listener,
 * the global listener and its HttpTaskManager. It then posts an auth-failure event on the EventBus
 * when the result carries a special error code.
 */
package com.obvalia.network;

import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTask {
    protected String url;
    protected JSONObject postData;
    protected HttpEngine engine;
    protected Listener listener;
    /**
     * Written by execute on the worker thread and read by listeners once onFinish runs.
     */
    public HttpEngine.Result result;
    /**
     * Wall-clock milliseconds spent in execute, set after it returns.
     */
    public int elapsedTime;
    private HttpTaskManager manager;

    private ThreadPool threadPool;
    protected int priority = 0;
    protected LinkedHashMap<String, String> headers;

    /**
     * Weak keys let a task that nothing else references be garbage-collected even if it never
     * finished; the values are unused.
     */
    private static final WeakHashMap<HttpTask, Object> activeTasks = new WeakHashMap<HttpTask, Object>();

    private Object tag;

    public HttpTask(String url, HttpEngine engine, Listener listener) {
        this(url, engine, null, listener);
    }

    public HttpTask(String url, HttpEngine engine, JSONObject postData, Listener listener) {
        this.url = url;
        this.postData = postData;
        this.url = url;
        this.listener = listener;
        // A null engine falls back to the shared HttpEngine instance.
        this.engine = (engine != null) ? engine : HttpEngine.requireInstance();
        // The task is registered here and again in start, because cancelIfQueued and the finish
        // callback remove it.
        activeTasks.put(this, null);
    }

    public static void cancelByTag(Object tag) {
        // Matches are collected first and cancelled afterwards, because cancel removes tasks from
        // activeTasks, which the keySet loop is still iterating.
        ArrayList<HttpTask> tasksToCancel = new ArrayList<HttpTask>();

        for (HttpTask task : activeTasks.keySet()) {
            // Compares by identity, so only the very same tag object matches, not an equal one.
            if (task.tag == tag) {
                tasksToCancel.add(task);
            }
        }

        if (!tasksToCancel.isEmpty()) {
            LogEx.info("cancel task count: " + tasksToCancel.size());
            for (HttpTask task : tasksToCancel) {
                task.cancel();
            }
        }
    }

    public void cancel() {
        // Clearing threadPool makes the old worker's onFinish return early (it checks this !=
        // threadPool), so a cancelled task never calls its listeners.
        if (threadPool != null) {
            threadPool.cancel();
            threadPool = null;
        }

        activeTasks.remove(this);
        tag = null;
        listener = null;
        // The manager both drops the task from its queues and, if the task was counted as running,
        // frees its slot and starts the next queued task.
        if (manager != null) {
            manager.removePending(this);
            manager.onTaskDone(this);
        }
        onCleanup();
    }

    public void setCacheEnabled(boolean enabled) {
    }

    private void onCleanup() {
    }

    public interface Listener {
        void onTaskFinish(HttpTask curTask);
    }

    protected abstract void execute();

    private static Listener globalListener;

    /**
     * This method only cancels the task if it is in the pending queue (not started yet). If you want to force cancel a
     * running task, use cancel()
     * 
     * @return whether a task is removed from the pending queue
     */
    public boolean cancelIfQueued() {
        // Succeeds only while a manager still holds the task in a pending queue; a running task,
        // or one with no manager, returns false and keeps its listener.
        if (manager != null) {
            boolean removed = manager.removePending(this);
            if (removed) {
                activeTasks.remove(this);
                tag = null;
                listener = null;
                return true;
            }
        }
        return false;
    }

    public HttpTask start() {
        // A task whose worker is already set is not started again; start returns this in both
        // cases so calls can be chained.
        if (threadPool == null) {
            activeTasks.put(this, null);

            threadPool = new ThreadPool(priority) {
                @Override
                protected void run() {
                    long startTime = System.currentTimeMillis();
                    // Qualified: ThreadPool has an execute() of its own (it queues the job).
                    HttpTask.this.execute();
                    elapsedTime = (int) (System.currentTimeMillis() - startTime);
                }

                @Override
                protected void onFinish() {
                    // Ignores a finish from a worker that was cancelled or replaced.
                    if (this != threadPool) {
                        return;
                    }

                    activeTasks.remove(HttpTask.this);
                    threadPool = null;
                    // Successful calls are logged only when logging and the engine debug flag are
                    // both on; failures are logged only when the task has post data.
                    if (result != null) {
                        if (result.success) {
                            if (LogEx.isEnabled()) {
                                if (HttpEngine.getDebugFlag()) {
                                    LogEx.debug("url: " + engine.resolveUrl(url));
                                    if (postData != null) {
                                        LogEx.debug("post data: " + postData.toString());
                                    }
                                    if (result.responseString != null) {
                                        LogEx.debug("resp: " + result.responseString);
                                    }
                                }
                            }
                        } else {
                            if (postData != null) {
                                LogEx.warn("url: " + engine.resolveUrl(url));
                                try {
                                    LogEx.warn("post data: " + postData.toString(4));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LogEx.warn("errorCode: " + result.errorCode + ", errMsg: "
                                        + result.getErrorMessage() + ", resp: "
                                        + result.responseString);
                            }
                        }
                    } else {
                        // With no result the method stops here, so the listeners, the manager and
                        // the auth event are all skipped.
                        return;
                    }

                    // The fields are cleared before the callback runs, so the task no longer holds
                    // the listener or the tag once it has notified them.
                    Listener myListener = listener;
                    tag = null;
                    listener = null;
                    if (myListener != null) {
                        LogEx.debug("HttpTask onTaskFinish");
                        myListener.onTaskFinish(HttpTask.this);
                    }
                    if (globalListener != null) {
                        globalListener.onTaskFinish(HttpTask.this);
                    }
                    if (manager != null) {
                        manager.onTaskDone(HttpTask.this);
                    }

                    int specialCode = result.getSpecialErrorCode();

                    // Any value other than -1 posts an auth-failure event on the EventBus, with
                    // this task as its payload.
                    if (specialCode != -1) {
                        Event event;
                        // -12 对应游客认证失败，其余均为普通认证失败
                        if (specialCode == -12) {
                            event = new Event(NetlibEventType.kVisitorAuthFail);
                        }
                        else {
                            event = new Event(NetlibEventType.kEventAuthFail);
                        }

                        event.setPayload(HttpTask.this);
                        EventBus.getDefault().post(event);
                    }
                }
            };
            threadPool.start();
        }

        return this;
    }

    public HttpTask startWithListener(Listener listener) {
        // Replaces any listener given to the constructor.
        this.listener = listener;
        return this.start();
    }

    public JSONObject getPostData() {
        return this.postData;
    }

    /**
     * Called by HttpTaskManager.submit; a task with a manager reports to it when it finishes and
     * when it is cancelled.
     */
    public void setManager(HttpTaskManager manager) {
        this.manager = manager;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }
}
