/*
 * Handles the reply to a verification code request for the V2 listener. On success it reads the
 * ent object for the picture-captcha flag, the captcha id and url, and the vtype value, which is
 * passed on as the code ticket.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.callback.OnVerifyCode2GetListener;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.LogEx;

import org.json.JSONObject;

class GetVerifyCodeV2Task implements HttpTask.Listener {
    OnVerifyCode2GetListener callback;

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject result = task.result.data;
            if (result != null) {
                JSONObject ent = result.optJSONObject("ent");
                // Status 1 means a picture code is needed.
                boolean isNeedCode = (ent.optInt("status") == 1);
                LogEx.debug("need picture code: " + isNeedCode);
                long captchaId = ent.optLong("captchaid");
                String captchaUrl = ent.optString("captchaurl");
                String vCodeTicket = ent.optString("vtype");
                if (null != callback) {
                    callback.onVerifyCode2Got(true, vCodeTicket, isNeedCode, captchaId, captchaUrl, false, null);
                }
            }
        } else {
            BoreeUtils.logFailure("GetVerifyCodeV2Task_onTaskFinish", task);
            // Only error code -4 sets the sixth argument true. Failures pass an empty ticket, id 0
            // and an empty url.
            if (task.result.errorCode == -4) {
                if (null != callback) {
                    callback.onVerifyCode2Got(false, "", false, 0, "", true, task.result.getErrorMessage());
                }
            } else {
                if (null != callback) {
                    callback.onVerifyCode2Got(false, "", false, 0, "", false, task.result.getErrorMessage());
                }
            }
        }
        // Cleared so that later finishes report nothing.
        callback = null;
    }
}
