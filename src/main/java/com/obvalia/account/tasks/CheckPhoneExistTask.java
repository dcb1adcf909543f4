/*
 * Reports whether a phone number exists. On success it passes ent.exist to the callback; on
 * failure it reports the task centrally and passes false with the error message. The callback
 * reference is dropped after one result.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class CheckPhoneExistTask implements HttpTask.Listener {
    private AccountTaskCallbackBase callback;

    CheckPhoneExistTask(AccountTaskCallbackBase callback) {
        this.callback = callback;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (result.data != null) {
                JSONObject phoneExistEntJson = result.data.optJSONObject("ent");
                // optBoolean gives false when the field is absent, so the callback then hears that
                // the number does not exist.
                boolean exist = phoneExistEntJson.optBoolean("exist");
                if (callback != null) {
                    callback.onFinish(exist, task.result.getErrorMessage());
                }
            }
        } else {
            // The failure report, tagged with this class and method name, happens before the
            // callback.
            BoreeUtils.reportTaskFailure("CheckPhoneExistTask_onTaskFinish",task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }

        // After this, a repeated onTaskFinish finds a null callback and reports nothing.
        callback = null;
    }
}
