/*
 * Starts and stops vivo push through PushClient. initPush checks support, initializes, turns push
 * on and then binds whatever registration id is already available.
 * PushMessageReceiverImpl.onReceiveRegId binds ids that arrive later. disablePush turns push off
 * and only logs the reported state.
 */
package com.weldalor.push.vivo;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.weldalor.push.PushBinderManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushUtil {

    public static void initPush(Application application) {
        if (!PushClient.getInstance(application).isSupport()) {
            Log.d("VivoPush", "vivo push 不支持！");
            return;
        }
        PushClient.getInstance(application).initialize();
        PushClient.getInstance(application).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.e("VivoPush", "vivo push init state:" + state);
            }
        });
        Log.e("pushtoken", "regId:" + PushClient.getInstance(application).getRegId());
        // turnOnPush reports through its listener, and this read does not wait for it. An empty id
        // is skipped and left to the receiver callback.
        String token = PushClient.getInstance(application).getRegId();
        if (!TextUtils.isEmpty(token)) {
            PushBinderManager.getInstance().bindToken(token);
        }
    }


    public static void disablePush(final Application application) {
        try {
            PushClient.getInstance(application).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.e("VivoPush", "vivo push turnOffPush:" + state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
