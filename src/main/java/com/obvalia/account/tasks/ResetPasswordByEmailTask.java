/*
 * Handles the reply to an email password reset that also logs the user in. A reply carrying a user
 * id is saved as the current login with last-login type 4. A reply without an id, or a failed
 * request, is reported as failure. The callback is cleared after one report.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class ResetPasswordByEmailTask implements HttpTask.Listener {
    String email;
    AccountTaskCallbackBase callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.getCurrentInstance().saveLastLoginType(4);
                if (callback != null) {
                    callback.onFinish(true, null);
                }
            } else {
                if (callback != null) {
                    // A successful request whose data lacks an id returns a fixed message instead
                    // of the server's text.
                    callback.onFinish(false, "解析数据失败");
                }
            }
        } else {
            BoreeUtils.logFailure("ResetPasswordByEmailTask_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }

}
