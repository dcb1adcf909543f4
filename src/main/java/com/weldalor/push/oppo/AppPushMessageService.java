/*
 * Handles the three message kinds that the heytap AppPushService delivers. Each overload passes
 * the message to the superclass first and then logs it, so nothing here changes how messages are
 * processed. PushMessageService in this package has the same shape on the PushService base.
 */
package com.weldalor.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class AppPushMessageService extends AppPushService {


    /**
     * 处理命令消息
     *
     * @param context        上下文
     * @param commandMessage 命令消息对象
     */
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        // The superclass runs before the log so its default handling is kept as is.
        super.processMessage(context, commandMessage);
        Log.d("OppoPush", "AppPushMessageService::processMessage::Receive CommandMessage");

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
        Log.d("OppoPush", " AppPushMessageService::processMessage::" + appMessage.getContent());
    }

    /**
     * 处理spt消息
     *
     * @param context        上下文
     * @param sptDataMessage spt消息对应的bean
     */
    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Unlike the other two overloads, the spt message is forwarded with the application
        // context rather than the context that was passed in.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        Log.d("OppoPush", "AppPushMessageService::processMessage:" + sptDataMessage.getContent());
    }

}
