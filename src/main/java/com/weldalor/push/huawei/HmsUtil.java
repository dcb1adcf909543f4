/*
 * Runs HMS token deletion and token retrieval on a new background thread for each call, reading
 * the app id from the AGConnect config on that thread. reportToken passes any non-empty token it
 * gets to PushBinderManager.bindToken, the same place MyHmsMessageService.onNewToken sends tokens.
 * deleteToken only logs the outcome.
 */
package com.weldalor.push.huawei;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.weldalor.push.PushBinderManager;

public class HmsUtil {


    public static void deleteToken(final Application application) {

        // Each call starts its own thread and returns at once, so the caller never learns the
        // result except through the log.
        new Thread() {
            @Override
            public void run() {
                try {
                    //获取appid
                    String appId = AGConnectServicesConfig.fromContext(application).c("client/app_id");
                    //根据appid删除token
                    HmsInstanceId.getInstance(application).deleteToken(appId, "HCM");
                    Log.i("HmsUtil", "deleteToken ok.");
                } catch (Exception e) {
                    Log.i("HmsUtil", "deleteToken failed.");
                }
            }
        }.start();
    }


    public static void reportToken(final Application application) {
        // 创建子线程。
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(application).c("client/app_id");
                    String token = HmsInstanceId.getInstance(application).getToken(appId, "HCM");
                    // A null or empty result is skipped here; tokens delivered later by callback
                    // are bound in MyHmsMessageService.onNewToken.
                    if (!TextUtils.isEmpty(token)) {
                        PushBinderManager.getInstance().bindToken(token);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }
}
