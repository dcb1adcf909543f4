/*
 * Renews the session token in two requests. requestNonce() asks the server for a nonce for the
 * stored user id, and onNonceResult() passes it to requestAuth(). requestAuth() sends an MD5 key
 * built from the secret, nonce and id, and onAuthResult() stores the new token and account data.
 * The task field tracks the request in flight and is cleared as each reply returns. finish()
 * reports once; an auth reply that arrives after the current user has changed is reported as
 * failure without being applied.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenTask {
    /**
     * Replaced by each request and nulled in each result handler, so cancel() after a reply does
     * nothing.
     */
    private HttpTask task;
    private final String secret;
    private final long mid;
    private final String loginIdent;
    private AccountTaskCallbackBase callback;

    public RefreshTokenTask(final long mid,
                            final String secret,
                            String loginIdent,
                            AccountTaskCallbackBase callback) {
        this.mid = mid;
        this.secret = secret;
        this.loginIdent = loginIdent;
        this.callback = callback;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * This is the entry point of the chain; a successful nonce reply moves on to requestAuth()
     * with no further call from the caller.
     */
    public void requestNonce() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mid);
        } catch (JSONException e) {
        }

        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kNonce.getPath(), jsonObject, this::onNonceResult);
    }

    /**
     * 请求 Auth 验证接口
     *
     * @param nonce 接口返回的随机串
     */
    private void requestAuth(String nonce) {

        // key 由 secret、nonce 与 mid 拼接后计算摘要得到
        String tmp = secret + nonce + mid;
        // For example, secret "s", nonce "n" and mid 42 concatenate to "sn42" before hashing, so
        // this fixes the order secret, nonce, id.
        String key = StringUtil.md5Hex(tmp);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mid);
            jsonObject.put("key", key);
            jsonObject.put("nonce", nonce);
            jsonObject.put("loginident", loginIdent);
        } catch (JSONException e) {
        }
        // The method references route each reply to its own handler, so this class needs no shared
        // onTaskFinish.
        task = AccountImpl.getTaskHelper().postJson(AccountUrlSuffix.kAuth.getPath(), jsonObject, this::onAuthResult);
    }

    private void onAuthResult(HttpTask task) {
        // Cleared first so that cancel() does nothing once the reply has arrived.
        this.task = null;
        // 当前登录用户已变化时忽略结果
        if (AccountImpl.getCurrentInstance().getUserId() != mid) {
            // Checking mid stops a late reply from writing its token to a different user; the
            // caller still gets a failure, with no message.
            finish(false, null);
            return;
        }

        if (task.result.success) {
            JSONObject json = task.result.data;
            // The token is set before the rest of the reply is merged and saved, so the saved
            // state includes it.
            AccountImpl.getCurrentInstance().setToken(json.optString("token"));
            AccountImpl.getCurrentInstance().updateFromJson2(json);
            AccountImpl.getCurrentInstance().saveToPreferences();
            finish(true, null);
        } else {
            BoreeUtils.logFailure("RefreshTokenTask_onTaskFinish", task);
            // Any special error code other than -1 logs the user out with the server's message
            // before the failure is reported.
            if (task.result.getSpecialErrorCode() != -1) {
                AccountImpl.getCurrentInstance().requestLogout(true, task.result.getErrorMessage());
            }
            finish(false, task.result.getErrorMessage());
        }
    }

    private void onNonceResult(HttpTask task) {
        this.task = null;
        if (task.result.success) {
            JSONObject json = task.result.data;
            // A missing "nonce" becomes an empty string, which is still sent on to the auth step.
            requestAuth(json.optString("nonce"));
        } else {
            finish(false, task.result.getErrorMessage());
        }
    }

    /**
     * Single exit for every path; nulling the callback makes later calls report nothing.
     */
    private void finish(boolean result, String errorMessage) {
        if (callback != null) {
            callback.onFinish(result, errorMessage);
        }
        callback = null;
    }
}
