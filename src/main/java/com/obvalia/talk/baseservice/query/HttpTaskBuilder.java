/*
 * Collects a URL, JSON parameters, a request kind and options, and build() turns them into one of
 * four network task types wrapped in an HttpTaskRetryStrategy. build() then attaches the cache
 * settings and, unless the login check skips it, starts the strategy. The setters only store
 * values and return this, and nothing is read until build(). A ProgressListener gets onStart
 * inside build() and onFinish through a wrapping listener when the task ends. The cache key is
 * made at build time from the URL, the cache parameters sorted by key and, optionally, the user
 * id.
 */
package com.obvalia.talk.baseservice.query;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.gray.FunctionGray;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.account.AccountImpl;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.GetTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.UploadTask;
import com.obvalia.utils.LogEx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpTask建造者
 */
public class HttpTaskBuilder {
    /**
     * A marker for setMethod's parameter that is kept only in source. build() recognises "get",
     * "download" and "upload" and treats any other value as a post.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ServerMethod {

    }

    /**
     * Fixed at construction, this is both the request address and the start of every cache key.
     */
    private final String url;

    /**
     * Created empty and filled by putParam and putParams; only the upload and post branches of
     * build() pass it to their task.
     */
    private final JSONObject params;

    private LifecycleOwner lifeCycleOwner;

    private HttpTask.Listener listener;

    /** Told when the task is built and when it finishes, e.g. to show a progress HUD meanwhile. */
    public interface ProgressListener {
        void onStart();

        void onFinish();
    }

    private ProgressListener progressListener;

    /**
     * Compared with equals, so the match is case-sensitive: "GET" falls through to the post
     * branch.
     */
    private String method = "post";

    /**
     * Stays null until the first addUploadFile, and UploadTask receives it as it is.
     */
    private ArrayList<HttpEngine.UploadFile> uploadFiles = null;

    /**
     * Read only by the download branch.
     */
    private String downloadPath = "";

    private boolean followRedirect = true;

    private boolean keepAlive = true;

    /**
     * Passed only to PostTask.
     */
    private int timeout = 0;

    /**
     * Stays false unless setCacheConfig enables it while the "monitor_task_cache" gray switch is
     * on; while false, buildCacheKey returns null.
     */
    private boolean cacheEnabled = false;

    private boolean cacheWithUid = true;

    /**
     * Only consulted in the start condition at the end of build().
     */
    private boolean retryEnabled = true;

    /**
     * setCacheOptions and enableCache point this at the builder's own params object, so params
     * added after that call still count, because the key is built in build().
     */
    private JSONObject cacheParams = new JSONObject();

    private boolean cacheForce = false;

    public HttpTaskBuilder(@NonNull String url) {
        this.url = url;
        this.params = new JSONObject();
    }

    /**
     * Returns null when caching is off; otherwise returns the url, then "?" and key=value pairs
     * each ending in "&", then either "uid=<user id>" or, without the uid, the last character cut
     * off. For example, url "u" with {b:2, a:1} gives "u?a=1&b=2&uid=42" with the uid and
     * "u?a=1&b=2" without it. An empty params object with no uid gives just "u", because the cut
     * removes the "?".
     */
    private String buildCacheKey(boolean withUid, JSONObject postParams) {
        if (!cacheEnabled) {
            return null;
        }
        StringBuilder result = new StringBuilder(url);

        if (postParams != null) {
            result.append("?");

            Iterator<String> keys = postParams.keys();
            // A single key is written unfiltered, even when its value is empty.
            if (postParams.length() == 1) {
                String key = keys.next();
                result.append(key);
                result.append("=");
                result.append(postParams.opt(key));
                result.append("&");
            } else {
                // TreeMap sorts the keys, so the same params in any insertion order give the same
                // key.
                Map<String, Object> mMap = new TreeMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Pairs with an empty key, a null value or a value whose text is empty are
                    // left out of the key.
                    if (!TextUtils.isEmpty(key) && postParams.opt(key) != null && !TextUtils.isEmpty(postParams.opt(key).toString())) {
                        mMap.put(key, postParams.opt(key));
                    }
                }

                for (Map.Entry<String, Object> entry : mMap.entrySet()) {
                    result.append(entry.getKey());
                    result.append("=");
                    result.append(entry.getValue());
                    result.append("&");
                }
            }
        }

        if (withUid) {
            result.append("uid");
            result.append("=");
            result.append(AccountImpl.instance().getUserId());
        } else if (postParams != null) {
            result.deleteCharAt(result.length() - 1);
        }

        LogEx.log("jointCacheKey :" + result.toString());

        return result.toString();
    }

    /**
     * Returns null both for null and for any object that is not a LifecycleOwner.
     */
    @Nullable
    public static LifecycleOwner toLifecycleOwner(Object object) {
        if (object == null) {
            return null;
        }

        if (object instanceof LifecycleOwner) {
            return (LifecycleOwner) object;
        }

        return null;
    }

    /**
     * An existing key is replaced. A JSONException is printed and swallowed, so the chain goes on
     * and that key keeps its old value or stays absent.
     */
    public HttpTaskBuilder putParam(@NonNull String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Another name for putParams.
     */
    public HttpTaskBuilder setParams(@Nullable JSONObject params) {
        return putParams(params);
    }

    /**
     * Ties the request to the owner's lifecycle when the owner is a LifecycleOwner (an activity
     * or fragment); any other object leaves the request unbound.
     */
    public HttpTaskBuilder bindLifecycle(@Nullable Object owner) {
        return setLifecycleOwner(toLifecycleOwner(owner));
    }

    /**
     * Copies the keys present at call time one by one through putParam, replacing equal keys; a
     * null object changes nothing.
     */
    public HttpTaskBuilder putParams(@Nullable JSONObject params) {
        if (params != null) {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                putParam(key, params.opt(key));
            }
        }
        return this;
    }

    /**
     * The list is created lazily and keeps the call order, duplicates included.
     */
    public HttpTaskBuilder addUploadFile(@NonNull HttpEngine.UploadFile file) {
        if (null == uploadFiles) {
            uploadFiles = new ArrayList<>();
        }

        uploadFiles.add(file);

        return this;
    }

    /**
     * Each call creates and may start a new task, and it calls onStart again if a progress
     * listener is set.
     */
    public HttpTask build() {
        HttpTask httpTask;

        HttpTask.Listener listener = this.listener;
        if (progressListener != null) {
            final ProgressListener progress = progressListener;
            final HttpTask.Listener finishListener = listener;
            // onStart runs before the task exists, so the progress display appears even before the
            // request is sent.
            progress.onStart();
            // The wrapper calls onFinish first, then the caller's listener if there is one, so the
            // display is gone before the result is handled.
            listener = task -> {
                progress.onFinish();
                if (finishListener != null) {
                    finishListener.onTaskFinish(task);
                }
            };
        }

        HttpTaskRetryStrategy retryStrategy;
        // Get and download pass "" as the strategy's second argument, while upload and post pass
        // the url.
        if ("get".equals(method)) {
            retryStrategy = new HttpTaskRetryStrategy(lifeCycleOwner, "", listener);
            httpTask = new GetTask(url, followRedirect, null, keepAlive, retryStrategy);
        } else if ("download".equals(method)) {
            retryStrategy = new HttpTaskRetryStrategy(lifeCycleOwner, "", listener);
            httpTask = new DownloadTask(url, null, downloadPath, retryStrategy);
        } else if ("upload".equals(method)) {
            retryStrategy = new HttpTaskRetryStrategy(lifeCycleOwner, url, listener);
            httpTask = new UploadTask(url, null, uploadFiles, params, retryStrategy);
        } else {
            retryStrategy = new HttpTaskRetryStrategy(lifeCycleOwner, url, listener);
            httpTask = new PostTask(url, null, params, null, retryStrategy, timeout);
        }
        // Links the task back to the strategy before the cache config is attached and the strategy
        // is started.
        retryStrategy.setCurrentTask(httpTask);
        // 缓存保留时间：7天（毫秒）
        retryStrategy.setCacheConfig(new CacheConfig(cacheEnabled, 604800000L,
                buildCacheKey(cacheWithUid, cacheParams), cacheForce));

        // The tag is null unless setTag was called.
        httpTask.setTag(tag);

        // Returns without calling start() only when the user is logged in, the token is not valid
        // and retry is on. For example, a logged-in user with an expired token and retry on gets
        // an unstarted strategy, while the same call after disableRetry() starts it.
        if (!(AccountImpl.instance().isTokenValid() || !AccountImpl.instance().isLogin() || !retryEnabled)) {
            return httpTask;
        }

        retryStrategy.start();
        return httpTask;
    }

    /**
     * Another name for build(): makes the task and starts it as build() does.
     */
    public HttpTask execute() {
        return build();
    }

    /**
     * The same as setCacheOptions(enable, true), which keys the cache on the builder's own params
     * plus the user id.
     */
    public HttpTaskBuilder enableCache(boolean enable) {
        setCacheOptions(enable, true);
        return this;
    }

    public HttpTaskBuilder setCacheOptions(boolean enable, boolean withUid) {
        setCacheConfig(enable, withUid, params);

        return this;
    }

    /**
     * The gray switch can override enable: when "monitor_task_cache" is off, caching stays off
     * whatever is passed. A null params object leaves the "?" section out of the key.
     */
    public HttpTaskBuilder setCacheConfig(boolean enable, boolean withUid, @Nullable JSONObject params) {
        cacheEnabled = enable;
        cacheWithUid = withUid;
        cacheParams = params;

        if (!FunctionGray.isEnabled("monitor_task_cache")) {
            cacheEnabled = false;
        }

        return this;
    }

    public HttpTaskBuilder setDownloadPath(@NonNull String path) {
        downloadPath = path;
        return this;
    }

    public HttpTaskBuilder setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public HttpTaskBuilder setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
        return this;
    }

    /**
     * This owner goes to the retry strategy that build() creates.
     */
    public HttpTaskBuilder setLifecycleOwner(@Nullable LifecycleOwner lifeCycleOwner) {
        this.lifeCycleOwner = lifeCycleOwner;
        return this;
    }

    public HttpTaskBuilder setListener(@Nullable HttpTask.Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Another name for setListener. */
    public HttpTaskBuilder setFinishListener(@Nullable HttpTask.Listener listener) {
        return setListener(listener);
    }

    /**
     * Passing null removes the onStart/onFinish wrapping from build().
     */
    public HttpTaskBuilder setProgressListener(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * Shows the progress HUD over the activity from build() until the task finishes; for a
     * context that is not an activity it does nothing.
     */
    public static ProgressListener createProgressListener(@Nullable Context context) {
        // The context is captured for the task's lifetime; for a context that is not an Activity,
        // both callbacks do nothing.
        return new ProgressListener() {
            @Override
            public void onStart() {
                if (context instanceof Activity) {
                    XCProgressHUD.show((Activity) context);
                }
            }

            @Override
            public void onFinish() {
                if (context instanceof Activity) {
                    XCProgressHUD.dismiss((Activity) context);
                }
            }
        };
    }

    public HttpTaskBuilder setMethod(@ServerMethod String method) {
        this.method = method;
        return this;
    }

    /**
     * Only the post branch reads the timeout.
     */
    public HttpTaskBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Passed into CacheConfig at build time.
     */
    public HttpTaskBuilder setCacheForce(boolean force) {
        this.cacheForce = force;
        return this;
    }

    private Object tag;

    @Deprecated
    public HttpTaskBuilder setTag(@Nullable Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Changes only the start condition in build(): with retry off, the strategy is always started.
     */
    public HttpTaskBuilder disableRetry() {
        retryEnabled = false;
        return this;
    }

    public HttpTaskBuilder addParam(@NonNull String key, Object value) {
        return putParam(key, value);
    }
}
