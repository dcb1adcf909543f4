/*
 * Receives push SDK broadcasts through a manifest receiver or a local-broadcast receiver and
 * routes both to dispatchPushIntent. Each action id is handled once. Client-id, heartbeat and push
 * actions mark the connection up, broken marks it down, and a state-change event is then posted.
 * Client ids and heartbeats go to PushBinder; push messages are de-duplicated by message id and
 * their text payloads forwarded to PushMessageHandler.
 */
package com.rendavel.app.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.weldalor.push.client.PushManager;
import cn.weldalor.push.distribute.PushMessageHandler;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.PushReceiverEventType;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

/**
 * 接收推送SDK的广播：clientId、心跳、推送消息、连接断开
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Set true on client-id, heartbeat or push actions and false on broken; any other action
     * leaves it unchanged.
     */
    private static boolean pushConnected;

    /**
     * 避免重复处理相同消息
     */
    private static final HashSet<Long> seenMsgIds = new HashSet<>();
    /**
     * 避免重复处理重复项
     */
    private static final HashSet<Long> seenActionIds = new HashSet<>();

    /**
     * 运行时动态接收的receiver
     */
    private static final BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogEx.info("DynamicReceiver action: " + intent.getAction());
            dispatchPushIntent(intent);
        }
    };

    private static void handlePushMessage(long msgId, int dataType, byte[] payload) {
        LogEx.info("msgId: " + msgId + ", dataType: " + dataType);

        // HashSet.add returns false for an id already seen, so repeat deliveries are dropped; ids
        // are kept for the life of the process.
        if (!seenMsgIds.add(msgId)) {
            return;
        }
        // Only data type 2 is decoded as UTF-8 and handled; other types are dropped, though their
        // id has already been recorded.
        if (dataType == 2) { // FIXME: 消息码常量
            String content = new String(payload, StandardCharsets.UTF_8);
            PushMessageHandler.handleRawMessage(BaseApp.getApplication(), content, msgId);
        }
    }

    /**
     * 处理跟推送相关的message
     *
     * @param intent 推送的message
     */
    public static void dispatchPushIntent(Intent intent) {
        String action = intent.getAction();
        // A missing aid defaults to 0, so after one intent without aid, every later intent without
        // aid is dropped as a duplicate.
        long actionId = intent.getLongExtra("aid", 0L);

        // A broadcast that reaches both the static and the dynamic receiver with the same aid is
        // also handled only once.
        if (!seenActionIds.add(actionId)) {
            return;
        }
        if (PushManager.getClientIdAction().equals(action)
                || PushManager.getHeartbeatAction().equals(action)
                || PushManager.getPushAction().equals(action)) {
            LogEx.info("sIsPushConnected = true");
            pushConnected = true;
        }
        if (PushManager.getBrokenAction().equals(action)) {
            LogEx.info("sIsPushConnected = false");
            pushConnected = false;
        }

        // 推送连接状态变化
        Event event = new Event(PushReceiverEventType.kPushConnectStateChange);
        // Posted for every handled action, even when pushConnected did not change.
        EventBus.getDefault().post(event);
        LogEx.info("action: " + action + ", actionId: " + actionId + ", isPushConnected: " + pushConnected);

        if (PushManager.getClientIdAction().equals(action)) {
            String clientId = intent.getStringExtra("client_id");
            PushBinder.getInstance().onClientIdReceived(clientId);
        } else if (PushManager.getHeartbeatAction().equals(action)) {
            PushBinder.getInstance().ensureBound();
        } else if (PushManager.getPushAction().equals(action)) {
            // A missing msg_id defaults to 0 and is de-duplicated like any other id.
            long msgId = intent.getLongExtra("msg_id", 0L);
            int dataType = intent.getIntExtra("dt", 0);
            byte[] data = intent.getByteArrayExtra("data");
            handlePushMessage(msgId, dataType, data);
        }

    }

    /**
     * 通过本地广播动态注册receiver
     *
     * @param context 注册用的context
     */
    public static void registerDynamicReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushManager.getClientIdAction());
        filter.addAction(PushManager.getPushAction());
        filter.addAction(PushManager.getBrokenAction());
        filter.addAction(PushManager.getHeartbeatAction());

        // Registered with LocalBroadcastManager, so only local broadcasts within this process
        // reach dynamicReceiver, for the same four actions dispatchPushIntent handles.
        LocalBroadcastManager.getInstance(context).registerReceiver(dynamicReceiver, filter);
    }

    /**
     * 静态注册receiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogEx.info("StaticReceiver action: " + intent.getAction());
        dispatchPushIntent(intent);
    }
}
