/*
 * Implements AccountTaskHelper on top of app-wide singletons: ContextUtil for context and
 * resources, HttpEngine for requests and AppInstanceHelper for preferences. postTask wraps the
 * caller's listener, so a finished task first notifies that listener and then every watcher still
 * alive, passing the url and the success flag. uploadFiles hands the listener straight to
 * UploadTask, so watchers hear nothing about uploads. Both methods start their task at once. If
 * the executor rejects it, they report an analytics event tagged with the url and still return the
 * task.
 */
package com.obvalia.account.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskWatcher;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.UploadTask;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class AccountTaskHelperImpl implements AccountTaskHelper {
    /**
     * Weak references keep this list from holding watchers alive; cleared entries are skipped but
     * stay in the list.
     */
    private final ArrayList<WeakReference<AccountTaskWatcher>> watchers = new ArrayList<>();

    private void notifyWatchers(String url, boolean success) {
        for (WeakReference<AccountTaskWatcher> weakWatcher : watchers) {
            AccountTaskWatcher watcher = weakWatcher.get();
            if (watcher != null) {
                watcher.onTaskFinished(url, success);
            }
        }
    }

    /**
     * The listener may be null. It is told before any watcher, and watchers read
     * task.result.success, so result must be set by the time the task finishes.
     */
    private void notifyTaskFinished(HttpTask.Listener listener, String url, HttpTask task) {
        // 1、通知PostTask的Listener
        if (listener != null) {
            listener.onTaskFinish(task);
        }

        // 2、通知AccountTaskWatcher
        notifyWatchers(url, task.result.success);
    }

    @Override
    public HttpTask postTask(String url, JSONObject data, final HttpTask.Listener listener) {
        HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
        // The lambda captures url and the caller's listener; task1 is the finished task.
        PostTask task = new PostTask(url, engine, data, task1 -> notifyTaskFinished(listener, url, task1));
        try {
            task.start();
        } catch (RejectedExecutionException ex) {
            UMAnalyticsHelper.reportEventWithTag(getContext(), "RejectedExecutionException", url);
        }
        return task;
    }

    @Override
    public Picture getPicture(int type, String pictureId){
        // The type argument is ignored: every picture is looked up as an avatar by its id.
        return PictureManagerImpl.instance().getPicture(getContext(), PictureImpl.Type.kAvatar, pictureId);
    }

    @Override
    public HttpTask uploadFiles(String advertPostUrl, Collection<HttpEngine.UploadFile> uploadFiles, JSONObject data, HttpTask.Listener listener) {
        HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
        // The caller's listener goes straight to UploadTask, with no watcher notification.
        UploadTask task = new UploadTask(advertPostUrl, engine, uploadFiles, data, listener);
        try {
            task.start();
        } catch (RejectedExecutionException ex) {
            UMAnalyticsHelper.reportEventWithTag(getContext(), "RejectedExecutionException", advertPostUrl);
        }
        return task;
    }


    @Override
    public SharedPreferences getSharedPreferences() {
        return AppInstanceHelper.getHelper().getSharedPreferences();
    }

    @Override
    public Context getContext() {
        return ContextUtil.getContext();
    }

    @Override
    public Resources getResources() {
        return ContextUtil.getContext().getResources();
    }

    @Override
    public String getUrlBySuffix(AccountUrlSuffix suffix) {
        return null;
    }
}
