/*
 * Handles a bind-phone response: when it carries "logininfo" with a positive mid, it saves that
 * login and records last-login type 1, then reports success with the whole data object. Failures
 * are reported centrally and passed on with the error code and message.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class BindPhoneTask implements HttpTask.Listener {
    /**
     * Package-visible and set by whoever creates the task; when null, results are dropped. It is
     * cleared after the first result, so a later call reports nothing.
     */
    AccountTaskCallbackExpanded callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject data = result.data;
            JSONObject loginInfo = data.optJSONObject("logininfo");
            // A response without a usable mid still reports success, but the stored account is
            // left untouched.
            if (AccountUtil.hasMid(loginInfo)) {
                AccountUtil.saveLoginInfo(loginInfo);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
            }
            if (callback != null) {
                callback.onResult(true, 0, "", data);
            }
        } else {
            BoreeUtils.reportTaskFailure("BindPhoneTask_onTaskFinish",task);
            if (callback != null) {
                callback.onResult(false, result.errorCode, task.result.getErrorMessage(), new JSONObject());

            }
        }

        callback = null;
    }
}
