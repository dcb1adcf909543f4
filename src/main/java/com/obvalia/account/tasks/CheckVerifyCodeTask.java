/*
 * Checks an SMS verification code for an area and phone number and reports through
 * OnVerifyCodeCheckListener. One constructor tags the request with a verification type for the
 * default endpoint; the other posts to a custom URL. AccountTaskImp keeps httpTask so it can
 * cancel a pending check. Entries of the response's "ext" object are copied into extras, and a
 * check passes only when the request succeeds with ent.ok true.
 */
package com.obvalia.account.tasks;

import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.OnVerifyCodeCheckListener;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class CheckVerifyCodeTask implements HttpTask.Listener {
    private final String phone;
    /**
     * Set only by the second constructor; an empty or null value selects the default check path.
     */
    private String customUrl;
    private String code;
    private final String area;
    /**
     * Set only by the first constructor; when null, the vtype parameter is left out.
     */
    private KVerifyCodeType verifyCodeType;
    private final OnVerifyCodeCheckListener listener;

    /**
     * Assigned in send and used by AccountTaskImp to cancel; null until send runs.
     */
    HttpTask httpTask;

    public CheckVerifyCodeTask(String area, String phoneNumber, String verifyCode, KVerifyCodeType verifyCodeType, OnVerifyCodeCheckListener listener) {
        this.phone = phoneNumber;
        this.verifyCodeType = verifyCodeType;
        this.code = verifyCode;
        this.area = area;
        this.listener = listener;
    }

    public CheckVerifyCodeTask(String area, String phoneNumber, String verifyCode, String customUrl, OnVerifyCodeCheckListener listener) {
        this.phone = phoneNumber;
        this.customUrl = customUrl;
        this.code = verifyCode;
        this.area = area;
        this.listener = listener;
    }

    public void send() {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("area", area);
            if (null != verifyCodeType) {
                // The type's toString value is sent as vtype.
                params.put("vtype", this.verifyCodeType.toString());
            }
            // version is always sent as 1, whichever constructor built the task.
            params.put("version", 1);
            params.put("code", code);
        } catch (JSONException e) {
            // A failed put is only logged, and the request goes out with the fields already set.
            e.printStackTrace();
        }

        // A customUrl of null or "" selects the kCheckVerifyCode path; any non-empty value is used
        // as it is.
        String url = TextUtils.isEmpty(customUrl) ? AccountUrlSuffix.kCheckVerifyCode.getPath() : customUrl;
        httpTask = AccountImpl.getTaskHelper().request(url, params, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // Made fresh for each response; the listener gets it even on failure, empty then.
        final HashMap<String, Object> extras = new HashMap<>();

        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject data = result.data;
            if (data != null) {
                boolean ok = data.optJSONObject("ent").optBoolean("ok");
                JSONObject ext = data.optJSONObject("ext");
                if (ext != null) {
                    Iterator<String> iterator = ext.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        // Copied with opt, so values keep their JSON types.
                        extras.put(key, ext.opt(key));
                    }
                }

                if (ok) {
                    // On a pass the message is null and isWasted is false.
                    listener.onVerifyCodeChecked(true, code, false, null, extras);
                    return;
                }
            }
        } else {
            // Failed request: reported centrally first, then the third argument is true only for
            // error code -4.
            BoreeUtils.reportTaskFailure("CheckVerifyCodeTask_onTaskFinish",task);
            listener.onVerifyCodeChecked(false, code, result.errorCode == -4, result.getErrorMessage(), extras);
            return;
        }

        // Reached when data is null or ok is false: a failed check with no message and isWasted
        // false.
        listener.onVerifyCodeChecked(false, code, false, null, extras);
    }
}
