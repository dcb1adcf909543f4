/*
 * Handles the reply to a Weixin login. A reply with a mid is saved as login info and login type 3
 * is recorded before the reply is passed on. A reply without a mid is passed back unchanged,
 * together with the parse-failure message.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class WeixinLoginTask implements HttpTask.Listener {
    private AccountTaskCallbackExpanded callback;

    WeixinLoginTask(AccountTaskCallbackExpanded callback) {
        this.callback = callback;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.instance().saveLastLoginType(3);
                if (null != callback) {
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, 0, "解析数据失败",
                            json);
                }
            }
        } else {
            // A failed request goes straight to the callback, and the callback is kept after this
            // call.
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(),
                        new JSONObject());
            }
        }
    }
}
