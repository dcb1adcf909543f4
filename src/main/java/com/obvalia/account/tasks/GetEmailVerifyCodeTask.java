/*
 * Requests a verification code for an email address and reports, through OnVerifyCodeGetListener,
 * whether a picture captcha is also required. sendRequest posts the email to the email verify code
 * path with this object as listener, and onTaskFinish reads the reply's ent object.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.OnVerifyCodeGetListener;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class GetEmailVerifyCodeTask implements HttpTask.Listener {
    private final String email;
    private OnVerifyCodeGetListener callback;

    GetEmailVerifyCodeTask(String email, OnVerifyCodeGetListener callback) {
        this.email = email;
        this.callback = callback;
    }

    void sendRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kEmailVerifyCode.getPath(), obj, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject result = task.result.data;
            // A successful reply with no data produces no callback at all, though the callback is
            // still cleared.
            if (result != null) {
                JSONObject ent = result.optJSONObject("ent");
                // Status 1 marks that a picture code is needed. captchaid and captchaurl fall back
                // to 0 and an empty string when absent, through the opt defaults.
                boolean isNeedCode = (ent.optInt("status") == 1);
                long captchaId = ent.optLong("captchaid");
                String captchaUrl = ent.optString("captchaurl");
                if (null != callback) {
                    callback.onVerifyCodeGot(true, isNeedCode, captchaId, captchaUrl, false, null);
                }
            }
        } else {
            BoreeUtils.logFailure("GetEmailVerifyCodeTask_onTaskFinish", task);
            // The fifth callback argument is true only for error code -4, with the same zero id
            // and empty url as other failures.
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
