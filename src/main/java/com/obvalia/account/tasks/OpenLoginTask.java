/*
 * Logs in through a third-party account. start() posts the current user id together with the open
 * type, id, key and access token. onTaskFinish() saves the returned login info when it contains a
 * user id, records a last-login type chosen by the open type, and passes the full reply to the
 * callback. Failures report an empty JSON object along with either the request's error or a fixed
 * message.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class OpenLoginTask implements HttpTask.Listener {
    HttpTask task;
    /**
     * Only 1 and 2 map to a last-login type; any other value still saves the login but records no
     * type.
     */
    private final int openType;
    String accessToken;
    String openKey;
    String openId;
    AccountTaskCallbackExpanded callback;

    public OpenLoginTask(int openType, String key, String id, String token, AccountTaskCallbackExpanded callback) {
        this.openType = openType;
        this.openKey = key;
        this.openId = id;
        this.accessToken = token;
        this.callback = callback;
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            // The current user id is read when start() runs and sent alongside the third-party
            // credentials.
            json.put("mid", AccountImpl.getCurrentInstance().getUserId());
            json.put("opentype", openType);
            json.put("openid", openId);
            json.put("openkey", openKey);
            json.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kOpenLogin.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;

            // AccountUtil.hasMid decides whether the reply is usable; without an id nothing is
            // saved.
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfo(json);
                // For example, openType 1 records login type 2 and openType 2 records type 3.
                if(openType == 1){
                    AccountImpl.getCurrentInstance().saveLastLoginType(2);
                }else if(openType == 2){
                    AccountImpl.getCurrentInstance().saveLastLoginType(3);
                }

                if (callback != null) {
                    // The whole reply is handed on, so the caller can read fields beyond those
                    // that were saved.
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (callback != null) {
                    // A request that succeeded but returned no id is reported with code 0 and a
                    // fixed message.
                    callback.onResult(false, 0, "解析数据失败", new JSONObject());
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
            }
        }
    }
}
