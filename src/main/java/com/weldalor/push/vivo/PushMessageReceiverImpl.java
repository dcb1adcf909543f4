/*
 * Handles vivo push receiver callbacks. A notification click opens its skip content as a VIEW URI
 * in a new task. A received registration id is bound through PushBinderManager, the same place
 * VivoPushUtil.initPush sends ids.
 */
package com.weldalor.push.vivo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.weldalor.push.PushBinderManager;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // 自定义响应事件
        String skipContent = upsNotificationMessage.getSkipContent();
        Log.e("VivoPush", "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + skipContent);
        // Without skip content there is no URI to open, so the click is only logged.
        if (skipContent == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(skipContent));
        // The flag lets startActivity work from a non-Activity context such as the one a receiver
        // gets.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity can handle the URI, startActivity throws and the exception is only
        // printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.e("VivoPush", "onReceiveRegId regId = " + regId);
        Log.e("VivoPush", "pushtoken regId:" + PushClient.getInstance(context).getRegId());
        if (!TextUtils.isEmpty(regId)) {
            PushBinderManager.getInstance().bindToken(regId);
        }
    }
}
