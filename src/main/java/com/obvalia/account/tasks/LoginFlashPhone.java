/*
 * Logs in with an app id and access token. sendRequest posts both as JSON to the flash login path
 * and keeps the HttpTask so cancel can stop it. onTaskFinish reads the login info nested under
 * logininfo.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class LoginFlashPhone implements HttpTask.Listener {
    String appId;
    String accessToken;
    AccountTaskCallbackExpanded callback;
    HttpTask task;

    public LoginFlashPhone(String appId, String accessToken, AccountTaskCallbackExpanded callback) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /**
     * Cancelling clears the task reference, so a second call does nothing.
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
            obj.put("appId", this.appId);
            obj.put("accessToken", this.accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kLoginFlash.getPath(), obj, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            JSONObject loginInfo = json.optJSONObject("logininfo");
            // Login info is saved only when it holds a member id, but success is reported either
            // way, with the full reply rather than the nested object.
            if (AccountUtil.hasMid(loginInfo)) {
                AccountUtil.saveLoginInfo(loginInfo);
                AccountImpl.getCurrentInstance().saveLastLoginType(1);
            }
            if (null != callback) {
                callback.onResult(true, 0, "", json);
                // Clearing here makes the callback fire at most once.
                callback = null;
            }
        } else {
            BoreeUtils.logFailure("LoginFlashPhone_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
                callback = null;
            }
        }
    }
}
