/*
 * Logs in or registers with a phone code. sendRequest builds the body from UserRegisterFields and
 * the current user id, posts it to the login register path and keeps the HttpTask for getTask.
 * onTaskFinish saves the returned login info, records login type 1 and reports through the
 * callback.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.UserRegisterFields;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRegisterTask implements HttpTask.Listener {
    HttpTask task;
    UserRegisterFields fields;
    AccountTaskCallbackExpanded callback;

    public LoginRegisterTask(UserRegisterFields fields, AccountTaskCallbackExpanded callback) {
        this.fields = fields;
        this.callback = callback;
    }

    public void sendRequest() {
        JSONObject obj = new JSONObject();
        try {
            long uid = AccountImpl.getCurrentInstance().getUserId();
            // The current member id is sent only when positive, so an id of 0 or below sends no
            // mid.
            if (uid > 0) {
                obj.put("mid", uid);
            }

            obj.put("phone", this.fields.phone);
            obj.put("area", this.fields.area);
            obj.put("code", this.fields.code);
            // The password is hashed with StringUtil.md5Short before sending, and an empty or null
            // password sends no pw key.
            if (!TextUtils.isEmpty(fields.password)) {
                obj.put("pw", StringUtil.md5Short(this.fields.password));
            }
            if (!TextUtils.isEmpty(fields.name)) {
                obj.put("name", this.fields.name);
            }
            // ageGroup goes out under the key version, and only when above 0. Gender likewise
            // needs a value above 0.
            if (fields.ageGroup > 0) {
                obj.put("version", this.fields.ageGroup);
            }
            if (fields.gender > 0) {
                obj.put("gender", this.fields.gender);
            }
            // A birthday of -1 leaves the key out, while any other value, including 0, is sent.
            if (fields.birthday != -1) {
                obj.put("birthday", this.fields.birthday);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kLoginRegister.getPath(), obj, this);
    }

    public HttpTask getTask() {
        return task;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject json = result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onResult(true, 0,null, json);
                }
            } else {
                if (null != callback) {
                    // A reply without a member id is a failure carrying the task's error code, a
                    // fixed message and an empty JSONObject.
                    callback.onResult(false, task.result.errorCode, "解析数据失败", new JSONObject());
                }
            }
        } else {
            BoreeUtils.logFailure("LoginRegisterTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, result.errorCode, result.getErrorMessage(), new JSONObject());
            }
        }
        callback = null;
    }
}
