/*
 * Logs in or registers through the V2 endpoint from UserRegisterFieldsV2. sendRequest posts the
 * fields to the V2 login register path and keeps the HttpTask so cancel can stop it. onTaskFinish
 * saves the login info found under logininfo, records login type 1 and reports through the
 * callback.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.UserRegisterFieldsV2;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRegisterV2Task implements HttpTask.Listener {
    HttpTask task;
    UserRegisterFieldsV2 fields;
    AccountTaskCallbackExpanded callback;

    public LoginRegisterV2Task(UserRegisterFieldsV2 fields, AccountTaskCallbackExpanded callback) {
        this.fields = fields;
        this.callback = callback;
    }

    /**
     * After cancelling, the task reference is null, so repeated calls do nothing.
     */
    public void cancel() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public void sendRequest() {
        JSONObject obj = new JSONObject();
        try {
            // These six keys are put on every request, while the keys below are added only when
            // set.
            obj.put("area", fields.area);
            obj.put("cate", fields.cate);
            obj.put("atype", fields.atype);
            obj.put("phone", fields.phone);
            obj.put("code", fields.code);
            obj.put("vtype", fields.vtype);
            // The password is sent as its StringUtil.md5Short hash and skipped when empty or null.
            if (!TextUtils.isEmpty(fields.password)) {
                obj.put("pw", StringUtil.md5Short(fields.password));
            }
            if (!TextUtils.isEmpty(fields.referCode)) {
                obj.put("refer_code", fields.referCode);
            }
            if (!TextUtils.isEmpty(fields.srcReg)) {
                obj.put("srcreg", fields.srcReg);
            }
            if (fields.gender > 0) {
                obj.put("gender", fields.gender);
            }
            // -1 is the only birthday value left out, and gender must be above 0 to be sent.
            if (fields.birthday != -1) {
                obj.put("birthday", fields.birthday);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kLoginRegisterV2.getPath(), obj, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject json = result.data;
            JSONObject loginInfo = json.optJSONObject("logininfo");
            // Login info comes from the nested logininfo object, while a successful callback still
            // receives the whole reply.
            if (AccountUtil.hasMid(loginInfo)) {
                AccountUtil.saveLoginInfo(loginInfo);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (null != callback) {
                    // Without a member id, failure carries the task's error code, a fixed message
                    // and an empty JSONObject.
                    callback.onResult(false, task.result.errorCode, "解析数据失败", new JSONObject());
                }
            }
        } else {
            BoreeUtils.logFailure("LoginRegisterV2Task_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, result.errorCode, result.getErrorMessage(), new JSONObject());
                callback = null;
            }
        }
        // Clearing after every outcome limits the callback to one report.
        callback = null;
    }
}
