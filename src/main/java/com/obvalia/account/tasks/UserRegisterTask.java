/*
 * Handles a phone registration reply the same way as the email variant. A mid in the reply means
 * the user is now logged in, so the login info is saved and login type 1 is recorded. Failures are
 * reported through BoreeUtils and through the callback, which gets an empty JSON object.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class UserRegisterTask implements HttpTask.Listener {
    AccountTaskCallbackExpanded callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.instance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onResult(true, 0, null, new JSONObject());
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, task.result.errorCode, "解析数据失败",
                            new JSONObject());
                }
            }
        } else {
            BoreeUtils.reportFailure("UserRegisterTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(),
                        new JSONObject());
            }
        }

        // Cleared so the callback is told at most once per task.
        callback = null;
    }
}
