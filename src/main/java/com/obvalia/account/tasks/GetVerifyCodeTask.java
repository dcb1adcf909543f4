/*
 * Requests a phone verification code by posting phone and area, plus an optional code type and
 * captcha answer. It reports through OnVerifyCodeGetListener whether a picture captcha must be
 * solved first. One constructor takes an explicit url and the other a KVerifyCodeType sent as
 * vtype; whichever is not given stays null. sendRequest keeps the started HttpTask for getTask,
 * and onTaskFinish parses the reply's ent object.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.OnVerifyCodeGetListener;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class GetVerifyCodeTask implements HttpTask.Listener {
    private final String phone;
    private KVerifyCodeType type;
    private final String area;
    private final long captchaId;
    private final String captchaCode;
    HttpTask task;
    private String url;
    private OnVerifyCodeGetListener callback;

    public GetVerifyCodeTask(String area, String phone, String url, long captchaId,
                             String captchaCode, OnVerifyCodeGetListener callback) {
        this.phone = phone;
        this.area = area;
        this.url = url;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.callback = callback;
    }

    public GetVerifyCodeTask(String area, String phone, KVerifyCodeType type, long captchaId,
                             String captchaCode, OnVerifyCodeGetListener callback) {
        this.phone = phone;
        this.type = type;
        this.area = area;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.callback = callback;
    }

    public void sendRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", this.phone);
            obj.put("area", this.area);
            if (type != null) {
                obj.put("vtype", this.type.toString());
            }

            // A captchaId of 0 means no captcha answer is attached, so both captcha keys are left
            // out. Any other id sends the id and the typed code together.
            if (captchaId != 0) {
                obj.put("captchaid", captchaId);
                obj.put("captchacode", captchaCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or null url falls back to the default verify code path, so the type constructor
        // always posts there.
        task = AccountImpl.getTaskHelper().postJsonAsync(TextUtils.isEmpty(url) ? AccountUrlSuffix.kVerifyCode.getPath() : url, obj, this);
    }

    public HttpTask getTask() {
        return task;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject result = task.result.data;
            // A success with no data gives no callback, and the callback is still cleared below.
            if (result != null) {
                JSONObject ent = result.optJSONObject("ent");
                boolean isNeedCode = (ent.optInt("status") == 1);
                long captchaId = ent.optLong("captchaid");
                String captchaUrl = ent.optString("captchaurl");
                if (null != callback) {
                    callback.onVerifyCodeGot(true, isNeedCode, captchaId, captchaUrl, false, null);
                }
            }
        } else {
            BoreeUtils.logFailure("GetVerifyCodeTask_onTaskFinish", task);
            // Error code -4 sets the fifth argument true, and all other failures pass false.
            if (task.result.errorCode == -4) {
                if (null != callback) {
                    callback.onVerifyCodeGot(false, false, 0, "", true, task.result.getErrorMessage());
                }
            } else {
                if (null != callback) {
                    callback.onVerifyCodeGot(false, false, 0, "", false, task.result.getErrorMessage());
                }
            }
        }
        callback = null;
    }
}
