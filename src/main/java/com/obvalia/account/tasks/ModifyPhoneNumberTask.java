/*
 * Changes the account's phone number. start() posts the token, area, phone, verification code and
 * password. onTaskFinish() writes the reply's phone and, when one was given, the submitted
 * password into the current account before saving. cancel() works only after start() has created
 * the task.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPhoneNumberTask implements HttpTask.Listener {
    private HttpTask task;
    private final String phone;
    private final String code;
    private final String area;
    private final String password;
    private AccountTaskCallbackBase callback;

    /**
     * The argument order is area, phone, password, vcode, which differs from the field order;
     * swapping two of them still compiles because all are strings.
     */
    public ModifyPhoneNumberTask(String area, String phone, String password, String vcode, AccountTaskCallbackBase callback) {
        this.phone = phone;
        this.code = vcode;
        this.area = area;
        this.password = password;
        this.callback = callback;
    }

    public void cancel() {
        task.cancel();
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getCurrentInstance().getToken());
            json.put("phone", phone);
            json.put("area", area);
            json.put("code", code);
            json.put("pw", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kModifyPhone.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            // The phone saved is the one the server sends back, not the submitted one; a missing
            // "phone" key yields null.
            String phone = json.optString("phone", null);
            // Only a non-empty submitted password replaces the stored one, so passing null or ""
            // leaves the saved password unchanged.
            if (!TextUtils.isEmpty(password)) {
                AccountImpl.getCurrentInstance().setPassword(password);
            }

            // Both setters run before the single saveToPreferences call, so the phone and any new
            // password are stored together.
            AccountImpl.getCurrentInstance().setPhone(phone);
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                callback.onFinish(true, null);
            }
        } else {
            BoreeUtils.logFailure("ModifyPhoneNumberTask_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }
}
