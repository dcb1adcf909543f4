/*
 * Handles the server's reply to a login-status check. A failed request, or a reply whose data
 * lacks a true "islogin" flag, is reported as failure. A reply whose "logininfo" carries a user id
 * is saved as the current login and reported as success. The callback field is set by outside code
 * before the reply arrives, and it is cleared after each report.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class LoginUidTask implements HttpTask.Listener {
    /**
     * Set by the caller before the task completes; it is nulled after the first report, so a
     * repeated finish reaches no one.
     */
    AccountTaskCallbackExpanded callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (!task.result.success) {
            BoreeUtils.logFailure("LoginUidTask_onTaskFinish", task);
            if (callback != null) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
                callback = null;
            }
            return;
        }

        JSONObject data = task.result.data;
        // optBoolean yields false when "islogin" is absent, so a missing flag counts as not logged
        // in.
        boolean bHasData = data.optBoolean("islogin");
        if (!bHasData) {
            if (callback != null) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
                callback = null;
            }
            return;
        }

        JSONObject loginInfoJson = data.optJSONObject("logininfo");
        // A missing or id-less "logininfo" falls to the failure branch, which reuses the request's
        // error code and message even though the request itself succeeded.
        if (AccountUtil.hasMid(loginInfoJson)) {
            AccountUtil.saveLoginInfo(loginInfoJson);
            // Login type 1 marks this path; OpenLoginTask records 2 or 3 and
            // ResetPasswordByEmailTask records 4.
            AccountImpl.getCurrentInstance().saveLastLoginType(1);
            if (callback != null) {
                callback.onResult(true, 0, null, new JSONObject());
            }
        } else if (callback != null) {
            callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
        }
        callback = null;
    }
}
