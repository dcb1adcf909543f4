/*
 * Listens for the end of an HTTP task. If the reply carries a member id, it saves that reply as
 * the login info and records login type 4 before reporting success. Every outcome reports through
 * the callback at most once.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class FindPasswordByEmailTask implements HttpTask.Listener {
    String email;
    AccountTaskCallbackBase callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        boolean success = task.result.success;
        JSONObject json = task.result.data;
        if (success) {
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.getCurrentInstance().saveLastLoginType(4);
                if (null != callback) {
                    callback.onFinish(true, null);
                }
            } else {
                if (null != callback) {
                    callback.onFinish(false, "解析数据失败");
                }
            }
        } else {
            if (null != callback) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        // Clearing the callback stops a second finish from reporting again.
        callback = null;
    }
}
