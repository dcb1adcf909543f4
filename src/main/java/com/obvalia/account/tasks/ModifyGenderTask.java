/*
 * Posts the current token with a new gender code. On success it merges the server's account data
 * into the current account and saves it before notifying the caller. start() creates the task that
 * cancel() acts on. The callback is notified once and then released.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyGenderTask implements HttpTask.Listener {
    private HttpTask task;
    /**
     * An integer code sent as-is; its meaning is set by the server and no range is checked here.
     */
    private final int gender;
    private AccountTaskCallbackBase callback;

    public ModifyGenderTask(int gender, AccountTaskCallbackBase callback) {
        this.gender = gender;
        this.callback = callback;
    }

    public void cancel() {
        task.cancel();
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getCurrentInstance().getToken());
            json.put("gender", this.gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kModifyGender.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            AccountImpl.getCurrentInstance().updateFromJson2(json);
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                // Success reports a null message, while failure passes the server's error text.
                callback.onFinish(true, null);
            }
        } else {
            BoreeUtils.logFailure("ModifyGenderTask_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }
}
