/*
 * Registers a guest account. register posts an empty JSON body to the guest register path with
 * this object as listener. onTaskFinish stores the returned member id, password and token only
 * when no user id is held yet.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class GuestRegisterTask implements HttpTask.Listener {
    AccountTaskCallbackExpanded callback;

    public GuestRegisterTask(AccountTaskCallbackExpanded callback) {
        this.callback = callback;
    }

    /**
     * Marks the account logged in with the reply's mid, pw and token, then persists it. Through
     * the opt defaults, a missing mid becomes 0 and missing strings become empty.
     */
    private void saveLoginInfo(JSONObject json) {
        long uid = json.optLong("mid");
        String pw = json.optString("pw");
        String token = json.optString("token");
        AccountImpl.getCurrentInstance().updateLoginState(true, uid, pw, token);
        AccountImpl.getCurrentInstance().saveToPreferences();
    }

    public void register() {
        JSONObject obj = new JSONObject();
        AccountImpl.getTaskHelper().postJsonAsync(AccountUrlSuffix.kGuestRegister.getPath(), obj, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            // An existing user id is left untouched, yet the callback still reports success.
            if (0 == AccountImpl.getCurrentInstance().getUserId()) {
                saveLoginInfo(task.result.data);
            }
            if (null != callback) {
                callback.onResult(true, 0,null, new JSONObject());
            }
        } else {
            BoreeUtils.logFailure("GuestRegisterTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(), new JSONObject());
            }
        }
        callback = null;
    }
}
