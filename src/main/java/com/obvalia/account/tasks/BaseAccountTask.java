/*
 * Base for simple account requests: a subclass supplies the path and parameters, execute sends
 * them through the task helper with itself as listener, and the final onTaskFinish maps the
 * response onto the callback. Success passes the raw data with error code 0 and a null message;
 * failure passes the error code, the message and an empty JSONObject.
 */
package com.obvalia.account.tasks;

import androidx.annotation.NonNull;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

public abstract class BaseAccountTask implements HttpTask.Listener {

    private final AccountTaskCallbackExpanded callback;

    public BaseAccountTask(@NonNull AccountTaskCallbackExpanded callback) {
        this.callback = callback;
    }

    /**
     * Called by AccountTaskImp.addTask; it sends the request and returns without waiting for the
     * result.
     */
    void execute() {
        AccountImpl.getTaskHelper().request(getPath(), getParams(), this);
    }

    @Override
    public final void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            callback.onResult(true, 0, null, result.data);
        } else {
            callback.onResult(false, result.errorCode, result.getErrorMessage(), new JSONObject());
        }
    }

    @NonNull
    public abstract JSONObject getParams();

    @NonNull
    public abstract String getPath();

}
