/*
 * Resets a password by phone. The constructor hashes the new password with StringUtil.md5Short,
 * and sendRequest posts phone, area, code and the hash as JSON to the find-password path.
 * onTaskFinish, the listener of that post, stores the returned login info together with the same
 * hash. The started task is kept for getTask.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordTask implements HttpTask.Listener {
    String phone;
    String area;
    String code;
    String password;
    AccountTaskCallbackBase callback;
    HttpTask task;

    public FindPasswordTask(String area, String phone, String code,
                            String password, AccountTaskCallbackBase callback) {
        this.phone = phone;
        this.area = area;
        this.code = code;
        this.callback = callback;
        // Only the hashed form is kept, and both the request body and the later
        // saveLoginInfoWithPassword use it.
        this.password = StringUtil.md5Short(password);
    }

    public void sendRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", this.phone);
            obj.put("area", this.area);
            obj.put("code", this.code);
            obj.put("pw", this.password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kFindPassword.getPath(), obj, this);
    }

    public HttpTask getTask() {
        return task;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        boolean success = task.result.success;
        JSONObject json = task.result.data;
        if (success) {
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfoWithPassword(json, password);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onFinish(true, null);
                }
            } else {
                if (null != callback) {
                    callback.onFinish(false, "解析数据失败");
                }
            }
        } else {
            BoreeUtils.logFailure("FindPasswordTask_onTaskFinish", task);
            if (null != callback) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        // Cleared after any outcome so the callback fires at most once.
        callback = null;
    }
}
