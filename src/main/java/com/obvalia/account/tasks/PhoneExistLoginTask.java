/*
 * Passes a phone-existence reply to the callback. Data from a successful request is forwarded
 * unchanged. A null data object or a failed request is reported as failure with an empty JSON
 * object. The callback field is set by outside code and cleared after reporting.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.LogEx;

import org.json.JSONObject;

class PhoneExistLoginTask implements HttpTask.Listener {
    AccountTaskCallbackExpanded callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            // Success alone is not enough: a successful request with no data becomes a failure
            // carrying the request's error code and a fixed message.
            if (json != null) {
                LogEx.debug("User Phone Exist res data is not null");
                if (callback != null) {
                    callback.onResult(true, 0, "", json);
                }
            } else {
                LogEx.debug("User Phone Exist res data is null");
                if (callback != null) {
                    callback.onResult(false, task.result.errorCode, "数据获取失败", new JSONObject());
                }
            }

        } else {
            BoreeUtils.logFailure("PhoneExistLoginTask_onTaskFinish", task);
            if (callback != null) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
            }
        }
        callback = null;
    }
}
