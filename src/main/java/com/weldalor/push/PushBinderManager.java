package com.weldalor.push;

import android.text.TextUtils;

import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.LogEx;

/**
 * Receives the token a phone maker's push service (Xiaomi, Huawei, OPPO, vivo) gives this device
 * and keeps it where the app's push binding reads it ("os_gcm_token"), so the next bind sends it
 * to the server with the client id.
 */
public class PushBinderManager {

    static final String PUSH_TOKEN = "os_gcm_token";

    private static final PushBinderManager INSTANCE = new PushBinderManager();

    private PushBinderManager() {
    }

    public static PushBinderManager getInstance() {
        return INSTANCE;
    }

    public void bindToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        LogEx.info("third push token: " + token);
        SPUtil.putString(PUSH_TOKEN, token);
    }

    public String getToken() {
        return SPUtil.getString(PUSH_TOKEN, "");
    }
}
