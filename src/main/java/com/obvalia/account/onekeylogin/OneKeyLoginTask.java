/*
 * Handles the HTTP response for binding a phone. On success it reads the phone from the "ent"
 * object, stores it on the current account, saves the account and reports to a FlashBindListener.
 * On failure it reports the task centrally and passes the server's error message on.
 */
package com.obvalia.account.onekeylogin;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

public class OneKeyLoginTask implements HttpTask.Listener {
    /**
     * Gets one onSuccess or onFail for each finished task.
     */
    private FlashBindListener listener;

    public OneKeyLoginTask() {
    }

    public OneKeyLoginTask(FlashBindListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject ent = result.data.optJSONObject("ent");
            if(ent==null){
                // A successful response without "ent" is reported as a failure and the account is
                // left unchanged.
                listener.onFail("ent == null");
                return;
            }
            String phone = ent.optString("phone");
            // An empty or missing phone counts as a failure even though the request succeeded, and
            // the account is left unchanged.
            if(!TextUtils.isEmpty(phone)){
                AccountImpl.getCurrentInstance().setPhone(phone);
                // Saves the account right after the phone update, before success is reported.
                AccountImpl.getCurrentInstance().saveToPreferences();
                listener.onSuccess();
            }else{
                listener.onFail(" phone is empty ");
            }
        } else {
            BoreeUtils.reportTaskFailure("OneKeyLoginTask_onTaskFinish",task);
            listener.onFail(task.result.getErrorMessage());
        }
    }

    public interface FlashBindListener {
        void onSuccess();

        void onFail(String error);
    }
}
