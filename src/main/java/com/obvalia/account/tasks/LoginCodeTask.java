/*
 * Finishes a code login. When the reply succeeded and has a member id, the reply is saved as login
 * info and login type 1 is recorded; the callback is then told the outcome.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class LoginCodeTask  implements HttpTask.Listener {
    AccountTaskCallbackExpanded callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
                if (null != callback) {
                    // Both outcomes pass the task's error code and an empty JSONObject rather than
                    // the reply data, and success passes no message.
                    callback.onResult(true, task.result.errorCode, null, new JSONObject());
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, task.result.errorCode, "解析数据失败", new JSONObject());
                }
            }
        } else {
            BoreeUtils.logFailure("LoginCodeTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
            }
        }
        // Cleared so the callback fires at most once.
        callback = null;
    }
}
