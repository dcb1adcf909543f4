/*
 * Signs in with an email address and a one-time code. start() posts the address and code to the
 * email-login endpoint through the shared task helper. onTaskFinish checks the reply for a mid,
 * saves the login info, records login type 4 and passes the reply to the callback. A reply without
 * a mid, or a failed request, reports false with an empty JSON object, and the request's error
 * code is passed only for a failed request.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class UserEmailLoginTask implements HttpTask.Listener {
    String email;
    AccountTaskCallbackExpanded callback;
    private final String address;
    private final String code;

    /**
     * A login with the code sent to the address. email, the raw password kept after the login,
     * stays null, as a code login has none: the server's "pw" is kept.
     */
    UserEmailLoginTask(String address, String code, AccountTaskCallbackExpanded callback) {
        this.address = address;
        this.code = code;
        this.callback = callback;
    }

    void start() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", address);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountImpl.getTaskHelper().post(AccountUrlSuffix.kEmailLogin.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                // The second argument is email, not code, so the one-time code is never stored.
                AccountUtil.saveLoginInfoWithPassword(json, email);
                AccountImpl.instance().saveLastLoginType(4);
                if (null != callback) {
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (null != callback) {
                    // The error code is 0 here, since the request itself succeeded.
                    callback.onResult(false, 0, "解析数据失败",
                            new JSONObject());
                }
            }
        } else {
            BoreeUtils.reportFailure("UserEmailLoginTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(),
                        new JSONObject());
            }
        }

        callback = null;
    }
}
