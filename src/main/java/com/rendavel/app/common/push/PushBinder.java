/*
 * Keeps the push client id and user token bound on the server. bindPush posts both to /push/bind
 * when both are present, cancels any pending bind first and records whether it succeeded.
 * ensureBound, called on heartbeat, repeats the bind until one succeeds. A token change rebinds,
 * and logout first posts /push/unbind and completes the logout listener when that finishes.
 * registerListeners must be called for the account callbacks to arrive.
 */
package com.rendavel.app.common.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将token clientid 绑定到我们服务器上<br/>
 * 以下情况都会触发重新绑定<br/>
 * <li/>token 变化<br/>
 * <li/>心跳时尚未绑定成功<br/>
 * <li/>clientid 变化 <br/>
 * 登出前会解除绑定
 */
public class PushBinder
        implements Account.OnTokenChangedListener, Account.BeforeLogoutListener {

    private static PushBinder instance;
    private HttpTask bindTask;
    /**
     * True only after the last bind reported success; reset at unbind, so the next heartbeat binds
     * again.
     */
    private boolean bindSucceeded;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static PushBinder getInstance() {
        if (instance == null) {
            instance = new PushBinder();
        }
        return instance;
    }

    private PushBinder() {
    }

    /**
     * Cancelling before each new request keeps at most one bind tracked in bindTask.
     */
    private void cancelBindTask() {
        if (bindTask != null) {
            bindTask.cancel();
            bindTask = null;
        }
    }

    private void onBindFinished(HttpTask task) {
        bindTask = null;
        // A failed bind leaves this false, so ensureBound retries on the next heartbeat.
        bindSucceeded = task.result.success;
    }

    private void onUnbindFinished(AccountImpl.LogOutActionListener listener, HttpTask task) {
        bindTask = null;
        // The logout listener is completed only when the unbind request finishes, so logout waits
        // for it.
        listener.onComplete();
    }

    private void unbindPush(@NonNull final AccountImpl.LogOutActionListener listener) {
        bindSucceeded = false;
        String clientId = SPUtil.getString(CLIENT_ID, null);
        String token = SPUtil.getString(PUSH_TOKEN, "");
        String userToken = AccountImpl.getInstance().getToken();
        // Without a client id or user token there is nothing to unbind, so the listener completes
        // at once and logout is not held up.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(userToken)) {
            listener.onComplete();
            return;
        }

        // A pending bind is cancelled so it cannot finish and set bindSucceeded true after
        // unbinding starts.
        cancelBindTask();

        JSONObject params = new JSONObject();
        try {
            params.put("token", userToken);
            params.put("clientid", clientId);
            // gcmtoken is sent only for non-guest accounts; unlike bind, unbind also sends the
            // uid.
            if (!AccountImpl.getInstance().isGuest()) {
                params.put("gcmtoken", token);
            }
            params.put("uid", AccountImpl.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/push/unbind")
                .putParams(params)
                .setListener(task -> onUnbindFinished(listener, task))
                .build();
    }

    @Override
    public void onTokenChanged() {
        bindPush();
    }

    @Override
    public void onBeforeLogout(@NonNull AccountImpl.LogOutActionListener listener) {
        unbindPush(listener);
    }

    /**
     * 确保clientid与token已绑定。用于保证服务器可以推送
     * 由heartbeat触发
     */
    public void ensureBound() {
        LogEx.debug("bindSucc: " + bindSucceeded);
        if (bindSucceeded == false) {
            bindPush();
        }
    }

    /**
     * Must be called before token changes and logouts can reach this binder.
     */
    public void registerListeners() {
        AccountImpl.getInstance().addTokenChangedListener(this);
        AccountImpl.getInstance().addBeforeLogoutListener(this);
    }

    public void onClientIdReceived(String clientId) {
        LogEx.info("clientId: " + clientId);
        // A null or empty client id is ignored, and the stored id is kept.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        SPUtil.putString(CLIENT_ID, clientId);
        bindPush();
    }

    public void bindPush() {
        String clientId = SPUtil.getString(CLIENT_ID, null);
        String gcmToken = SPUtil.getString(PUSH_TOKEN, "");
        String userToken = AccountImpl.getInstance().getToken();
        // Returns without a request when either value is missing; bindSucceeded is unchanged, so
        // each heartbeat tries again.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(userToken)) {
            return;
        }
        cancelBindTask();
        JSONObject params = new JSONObject();
        try {
            params.put("token", userToken);
            params.put("clientid", clientId);
            // pushEnabled is 1 when notifications are enabled for the app, 2 otherwise.
            params.put("pushEnabled", NotificationManagerCompat.from(BaseApp.getApplication()).areNotificationsEnabled()? 1 : 2);
            if (!AccountImpl.getInstance().isGuest()) {
                params.put("gcmtoken", gcmToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stored so that a later bind or unbind can cancel it.
        bindTask = new HttpTaskBuilder("/push/bind")
                .putParams(params)
                .setListener(this::onBindFinished)
                .build();
    }


    /**
     * ==============本地存储使用到的key
     */
    private final static String CLIENT_ID = "PushBinder.ClientID";
    /**
     * Read with an empty default, so when no token is stored a non-guest sends an empty gcmtoken.
     */
    private final static String PUSH_TOKEN = "os_gcm_token";
}
