/*
 * Handles the reply to a password change. On success it stores the reply's "pw" value as the
 * account password and saves it; on failure it logs the error. Either way it reports to the
 * callback once and clears it.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class ModifyPassWordTask implements HttpTask.Listener {
    private AccountTaskCallbackBase callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            // optString with a null fallback means a reply without "pw" sets the stored password
            // to null.
            AccountImpl.getCurrentInstance().setPassword(json.optString("pw", null));
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                callback.onFinish(true, null);
            }
        } else {
            BoreeUtils.logFailure("ModifyPassWordTask_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }
}
