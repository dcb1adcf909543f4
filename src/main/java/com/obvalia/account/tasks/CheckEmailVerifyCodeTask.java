/*
 * Sends an email and a code to the email-code check endpoint and reports the outcome through
 * OnCheckFinished. Any keys in the response's "ext" object are copied into the extras map given to
 * the listener. Success needs both a successful request and ent.ok true. Error code -4 sets the
 * isWasted flag, and any other outcome reports false.
 */
package com.obvalia.account.tasks;

import androidx.annotation.NonNull;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class CheckEmailVerifyCodeTask implements HttpTask.Listener {
    /**
     * Only set in the constructor and echoed back in every result.
     */
    private String email;
    private final String code;
    private OnCheckFinished listener;

    CheckEmailVerifyCodeTask(String email, String code, OnCheckFinished listener) {
        this.email = email;
        this.code = code;
        this.listener = listener;
    }

    void send() {
        JSONObject params = new JSONObject();
        // A JSONException from put is only logged, and the request still goes out with the fields
        // already added.
        try {
            params.put("email", email);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountImpl.getTaskHelper().request(AccountUrlSuffix.kCheckEmailVerifyCode.getPath(), params, this);
    }

    /**
     * isWasted is true only for server error code -4; errorMessage is null when the request
     * completed but the code did not pass.
     */
    public interface OnCheckFinished {
        void onResult(
                boolean success,
                String email,
                boolean isWasted,
                String errorMessage,
                @NonNull HashMap<String, Object> extras);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // Made fresh for each result, so each listener call gets its own map; it stays empty when
        // there is no ext object or the request failed.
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
                        // opt keeps the raw JSON values, so nested objects stay JSONObject and
                        // null entries come through as JSONObject.NULL.
                        extras.put(key, ext.opt(key));
                    }
                }

                if (ok) {
                    listener.onResult(true, email, false, null, extras);
                    return;
                }
            }
            // Reached when data is null or ok is false: a failure with no message and extras that
            // may already be filled.
            listener.onResult(false, email, false, null, extras);
            return;
        } else {
            // -4 is the only error code mapped to isWasted=true.
            if (result.errorCode == -4) {
                listener.onResult(false, email, true, result.getErrorMessage(), extras);
                return;
            }
        }

        // Any other failed request: isWasted false and the server's message.
        listener.onResult(false, email, false, result.getErrorMessage(), extras);
    }
}
