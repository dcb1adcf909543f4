/*
 * Base for lists that load pages over HTTP. doQuery() fills the common web parameters and the
 * subclass's body, sends them through HttpTaskBuilder to an https URL built from the subclass's
 * suffix, and routes the result to success or error handling. Update and finish notifications go
 * straight to XCQueryList unless a CoroutineQueryListener is set. When one is set, they are handed
 * to that listener, and it passes them on later through notifyQueryListUpdate and
 * notifyQueryFinish(), which replays the saved result.
 */
package com.obvalia.talk.baseservice.query;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.data.list.XCQueryList;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表
 */
public abstract class QueryList<T> extends XCQueryList<T> implements CoroutineQueryList {
    /**
     * Given to HttpTaskBuilder so that each request is bound to this owner.
     */
    private LifecycleOwner lifeCycleOwner;
    private boolean notifyListUpdateWhenError = false;
    private CoroutineQueryListener coroutineQueryListener;
    /**
     * errorMsg and res are written only when a coroutine listener is set, so notifyQueryFinish()
     * can replay them later.
     */
    private String errorMsg;
    private boolean res;

    public void setLifeCycleOwner(@Nullable LifecycleOwner lifeCycleOwner) {
        this.lifeCycleOwner = lifeCycleOwner;
    }

    /**
     * @param notifyWhenError 未网络异常情况，是否需要调用notifyUpdate
     */
    public void setNotifyListUpdateWhenError(boolean notifyWhenError) {
        this.notifyListUpdateWhenError = notifyWhenError;
    }

    @Override
    protected boolean alreadyContainsItem(T newItem) {
        return false;
    }

    @Nullable
    @Override
    protected HttpEngine getHttpEngine() {
        return null;
    }

    @Override
    protected void doQuery() {
        // The header fields go in first and fillQueryBody writes into the same object afterwards,
        // so a body key with the same name replaces a header value.
        JSONObject params = new JSONObject();

        fillXCHeaderInfo(params);

        try {
            fillQueryBody(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The default method post is used, and build() starts the request under its own login and
        // retry rules.
        mQueryTask = new HttpTaskBuilder(getQueryUrl())
                .putParams(params)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener(httpTask -> {
                    // The field is cleared before the result is handled, so it no longer refers to
                    // the finished task.
                    mQueryTask = null;
                    // isQueryMore() is captured at finish time for the base class.
                    mFinishedIsQueryMore = isQueryMore();
                    if (httpTask.result.success) {
                        handleQuerySuccResult(httpTask.result.data);
                    } else {
                        handleQueryErrorResult(httpTask.result.getErrorMessage());
                    }
                    // Runs after the success or error handling and gets the task's error message
                    // whatever the outcome.
                    notifyQueryFinish(httpTask.result.success, httpTask.result.getErrorMessage());
                }).build();
    }

    @Override
    protected void fillXCHeaderInfo(JSONObject params) {
        ServerUrlUtil.INSTANCE.syncWebParams(params);
    }

    protected abstract String getQueryUrlSuffix();

    @Override
    protected String getQueryUrl() {
        return ServerUrlUtil.INSTANCE.buildHttpsUrl(getQueryUrlSuffix());
    }


    @Override
    protected void handleQueryErrorResult(String errorMessage) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showLong(errorMessage);
        }

        if (notifyListUpdateWhenError) {
            notifyListUpdate();
        }
    }

    @Override
    public void notifyListUpdate() {
        // With a coroutine listener set, the list update is handed to it instead of the base
        // class.
        if (null == coroutineQueryListener) {
            super.notifyListUpdate();
        } else {
            coroutineQueryListener.onUpdate();
        }
    }

    @Override
    protected void notifyQueryFinish(boolean res, String errorMsg) {
        if (null == coroutineQueryListener) {
            super.notifyQueryFinish(res, errorMsg);
        } else {
            this.res = res;
            this.errorMsg = errorMsg;
            coroutineQueryListener.onQueryFinish();
        }
    }

    @Override
    public void setQueryFinishListener(@Nullable CoroutineQueryListener coroutineQueryListener) {
        this.coroutineQueryListener = coroutineQueryListener;
    }

    @Override
    public void startQuery() {
        refresh();
    }

    @Override
    public void notifyQueryListUpdate() {
        // Goes to the base class even when a coroutine listener is set.
        super.notifyListUpdate();
    }

    @Override
    public void notifyQueryFinish() {
        // Replays the result saved by notifyQueryFinish(boolean, String).
        super.notifyQueryFinish(res, errorMsg);
    }
}
