/*
 * Handles the reply to an email registration, which also logs the new user in. A reply carrying a
 * mid is saved as login info and login type 1 is recorded. The callback gets an empty JSON object
 * in every case and is then cleared.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class UserEmailRegisterTask implements HttpTask.Listener {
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
                    // Unlike the login tasks, this passes the request's own error code even though
                    // the request succeeded.
                    callback.onResult(false, task.result.errorCode, "解析数据失败",
                            new JSONObject());
                }
            }
        } else {
            BoreeUtils.reportFailure("UserEmailRegisterTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(),
                        new JSONObject());
            }
        }

        callback = null;
    }
}
