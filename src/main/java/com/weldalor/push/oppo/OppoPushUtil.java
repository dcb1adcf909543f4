/*
 * Registers and unregisters with the heytap PushManager. register first checks device support,
 * then passes the app key and secret read through ThirdPushHelper, along with an adapter. On
 * success the adapter binds the registration id, and it logs unregister results. unRegister only
 * sends the request, so its result code arrives in the adapter given to register. Exceptions from
 * either call are printed, not thrown.
 */
package com.weldalor.push.oppo;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.weldalor.push.PushBinderManager;
import com.weldalor.push.utils.ThirdPushHelper;

public class OppoPushUtil {

    public static void register(Application application) {
        // On an unsupported device nothing is registered and no token is ever bound from this
        // path.
        if (!PushManager.isSupportPush(application)) {
            Log.d("OppoPush", "该手机平台不支持oppo push");
            return;
        }
        try {
            Log.d("OppoPush", "初始化注册 调用register接口");
            PushManager.getInstance().register(application,
                    ThirdPushHelper.getConfig("OPPO_APPKEY", ""),
                    ThirdPushHelper.getConfig("OPPO_SECRET", ""),
                    new PushAdapter() {
                        @Override
                        public void onRegister(int code, String msg) {
                            // Code 0 means success, and msg then carries the registration id. For
                            // example, onRegister(0, id) binds id, while any nonzero code only
                            // logs the code and msg.
                            if (code == 0) {
                                Log.d("OppoPush", "注册成功 registerId:" + msg);
                                if (!TextUtils.isEmpty(msg)) {
                                    PushBinderManager.getInstance().bindToken(msg);
                                }
                            } else {
                                //注册错误
                                Log.d("OppoPush", "注册失败 code=" + code + ",msg=" + msg);
                            }
                        }

                        @Override
                        public void onUnRegister(int code) {
                            //注销成功，错误码 code=0
                            if (code == 0) {
                                Log.d("OppoPush", "注销成功 code=" + code);
                            } else {
                                Log.d("OppoPush", "注销失败 code=" + code);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The log only marks that the request was sent; the result code is logged by onUnRegister in
     * the adapter from register.
     */
    public static void unRegister() {
        try {
            PushManager.getInstance().unRegister();
            Log.d("OppoPush", "注销...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
