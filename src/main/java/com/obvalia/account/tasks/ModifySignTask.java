/*
 * Posts the current token with a new signature text and reports through an expanded callback that
 * also carries a JSON payload. Success merges the reply into the current account and saves it.
 * Error code 2 is reported with the server's data attached, and any other failure with an empty
 * object. The callback is used once and then cleared.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class ModifySignTask implements HttpTask.Listener {
    private HttpTask task;
    private final String sign;
    private AccountTaskCallbackExpanded callback;

    public ModifySignTask(String sign, AccountTaskCallbackExpanded callback) {
        this.sign = sign;
        this.callback = callback;
    }

    public void cancel() {
        task.cancel();
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getCurrentInstance().getToken());
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kModifySign.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            AccountImpl.getCurrentInstance().updateFromJson2(json);
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                // Success reports code 0 and an empty, non-null message.
                callback.onResult(true, 0, "", new JSONObject());
            }
        } else if (task.result.errorCode == 2) {
            // The two failure kinds use distinct log tags, ending _1 and _2, so they can be told
            // apart in logs.
            BoreeUtils.logFailure("ModifySignTask_onTaskFinish_1", task);
            if (callback != null) {
                // Both failure branches pass 0 as the code, so callers can tell the cases apart
                // only by the data object.
                callback.onResult(false, 0, task.result.getErrorMessage(), task.result.data);
            }
        } else {
            BoreeUtils.logFailure("ModifySignTask_onTaskFinish_2", task);
            if (callback != null) {
                callback.onResult(false, 0, task.result.getErrorMessage(), new JSONObject());
            }
        }
        callback = null;
    }
}
