/*
 * Same structure as AppPushMessageService, on the heytap PushService base. Each of the three
 * processMessage overloads calls the superclass first and then logs, adding no handling of its
 * own.
 */
package com.weldalor.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushMessageService extends PushService {
    /**
     * 处理命令消息
     *
     * @param context        上下文
     * @param commandMessage 命令消息对象
     */
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        // The superclass goes first so the SDK's processing is not changed by this override.
        super.processMessage(context, commandMessage);
        Log.d("OppoPush", " PushMessageService::processMessage::Receive CommandMessage");
    }

    /**
     * 处理app消息
     *
     * @param context    上下文
     * @param appMessage app消息对象
     */
    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        Log.d("OppoPush", "PushMessageService::processMessage:" + appMessage.getContent());
    }

    /**
     * 处理spt消息
     *
     * @param context        上下文
     * @param sptDataMessage spt消息对应的bean
     */
    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Only the spt overload hands the superclass the application context instead of the
        // context it received.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        Log.d("OppoPush", " PushMessageService::processMessage::" + sptDataMessage.getContent());
    }
}
