/*
 * Listens for the end of a login HTTP task. If the reply succeeded and carries a member id, it
 * saves the reply as login info, records last login type 6 and hands the callback the reply JSON.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class FacebookLoginTask implements HttpTask.Listener {
    private AccountTaskCallbackExpanded callback;

    FacebookLoginTask(AccountTaskCallbackExpanded callback) {
        this.callback = callback;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        boolean success = task.result.success;
        JSONObject json = task.result.data;
        if (success) {
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.getCurrentInstance().saveLastLoginType(6);
                if (null != callback) {
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (null != callback) {
                    // A successful reply without a member id still reports failure, with code 0
                    // and the original JSON.
                    callback.onResult(false, 0, "解析数据失败", json);
                }
            }
        } else {
            BoreeUtils.logFailure("FacebookLoginTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
            }
        }
    }
}
