/*
 * Posts the current token with a new English name. Once the server accepts it, the returned
 * account fields are copied into the current account and persisted. Call start() before cancel(),
 * because start() is what creates the task. onTaskFinish() reports once through the callback and
 * then drops it.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyEnglishName implements HttpTask.Listener {
    private HttpTask task;
    private final String englishName;
    private AccountTaskCallbackBase callback;

    public ModifyEnglishName(String englishName, AccountTaskCallbackBase callback) {
        this.englishName = englishName;
        this.callback = callback;
    }

    public void cancel() {
        task.cancel();
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountImpl.getCurrentInstance().getToken());
            // Stored under "enname"; a null name makes JSONObject.put remove the key rather than
            // throw.
            json.put("enname", englishName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kModifyEnglishName.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            AccountImpl.getCurrentInstance().updateFromJson2(json);
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                // Success passes along the result's error message, whereas the gender and nickname
                // tasks pass null here.
                callback.onFinish(true, task.result.getErrorMessage());
            }
        } else {
            BoreeUtils.logFailure("ModifyEnglishName_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        callback = null;
    }
}
