/*
 * Handles the reply to an age-level update. On success it merges the returned data into the
 * account and saves it, and on failure it files a report. Either way it tells the callback once
 * and then clears it.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class UpdateAgeLevelTask implements HttpTask.Listener {
    AccountTaskCallbackBase callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            AccountImpl.instance().updateFromJson2(json);
            AccountImpl.instance().saveToPreferences();
            if (null != callback) {
                callback.onFinish(true, null);
            }
        } else {
            BoreeUtils.reportFailure("UpdateAgeLevelTask_onTaskFinish", task);
            if (null != callback) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }
}
