/*
 * Receives HMS push callbacks. Only onNewToken acts: it binds each non-empty token through
 * PushBinderManager, as HmsUtil.reportToken does. The other callbacks only log.
 */
package com.weldalor.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.weldalor.push.PushBinderManager;

public class MyHmsMessageService extends HmsMessageService {

    private final static String TAG = "MyHmsMessageService";

    @Override
    public void onSendError(String s, Exception e) {
        Log.i(TAG, "onSendError : " + s);
        e.printStackTrace();
    }

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "receive token:" + token);
        // Null or empty tokens are dropped so bindToken only receives a usable value.
        if (!TextUtils.isEmpty(token)) {
            PushBinderManager.getInstance().bindToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived : " + remoteMessage);
    }

    @Override
    public void onMessageSent(String s) {
        Log.i(TAG, "onMessageSent : " + s);
    }

    @Override
    public void onDeletedMessages() {
        Log.i(TAG, "onDeletedMessages : ");
    }
}
