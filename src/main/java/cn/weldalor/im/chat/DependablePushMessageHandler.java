/*
 * Routes pushed messages by type. Notice types are copied as notice-chat messages, stored in
 * NoticeMessageManager and may raise a system notification. Followed-podcast messages set a
 * preference flag and update the matching chat info. Badge, coupon and course-level messages go
 * only to handlers registered for their type, and only when focused. Notifications are gated by
 * the enabled and silenced switches.
 */
package cn.weldalor.im.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.weldalor.im.comment.NoticeMessageManager;
import cn.weldalor.im.util.NotifyUtils;

import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高可靠推送消息的处理类
 */
public class DependablePushMessageHandler {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DependablePushMessageHandler instance;

    public interface MessageHandler {

        /**
         * 接收到新的消息时的回调
         * @param type the type of msg
         * @param message whose type is ChatMessage
         */
        void onMessage(int type, ChatMessage message);
    }

    private boolean enabled = true;

    /**
     * When set, notifications are suppressed only for pushes that came from the server.
     */
    private boolean silenced = false;

    /**
     * Keyed by the message type's int value; adding the same handler twice means it is called
     * twice.
     */
    private Map<Integer, List<MessageHandler>> handlers = new HashMap<>();

    private DependablePushMessageHandler() {

    }

    public static DependablePushMessageHandler getInstance() {
        if (instance == null) {
            synchronized (DependablePushMessageHandler.class) {
                if (instance == null) {
                    instance = new DependablePushMessageHandler();
                }
            }
        }

        return instance;
    }

    public void handlePush(Context context, Class clazz, boolean isFormServer, int iconId,
                           String notificationTitle, ChatManager chatManager, ChatMessage pushedMessage, boolean focused) {
        ChatMessage msg = pushedMessage;
        ChatInfo chatInfo = null;
        if (NoticeMessageManager.getInstance().isTypeAccepted(pushedMessage.getMessageType())) {
            // The copy carries the notice chat type; the original pushed message is left
            // unchanged.
            msg = new ChatMessage(ChatType.kNotice).copyFrom(pushedMessage);
            NoticeMessageManager.getInstance().addMessage(msg, focused);
            if (focused && !TextUtils.isEmpty(msg.getNotificationText()) && shouldNotify(isFormServer)) {
                // -10002 is passed as the notification id and, on the route-less path, as the
                // PendingIntent request code.
                showNotification(context, clazz, iconId, notificationTitle, -10002, msg,
                        msg.getNotificationText(), msg.getCallbackParam());
            }
        } else if (pushedMessage.getMessageType() == ChatMessageType.kFollowedPodcastMessage) {
            // 关注文章消息，需要在"圈子"上显示小红点
            AppHelper helper = new AppHelper(context);
            helper.getSharedPreferences().edit().putBoolean("has_concerned_moments", true).apply();
            // This is the only branch that sets chatInfo, so only followed-podcast messages reach
            // the block below, and they pass the original pushed message.
            chatInfo = chatManager.getChatInfo(new ChatMessage(ChatType.kNotice).copyFrom(pushedMessage));
        } else if (pushedMessage.getMessageType() == ChatMessageType.kBadgeGainMessage
                || pushedMessage.getMessageType() == ChatMessageType.kCouponGainMessage ||
                pushedMessage.getMessageType() == ChatMessageType.kOfficialCourseLevelUpdate) {
            // When not focused, these messages are dropped with no handler call.
            if (focused) {
                // 优惠券获得及勋章获得消息消息不显示小红点和推送
                dispatchToHandlers(pushedMessage);
            }
        }

        if (chatInfo != null) {
            chatInfo.onReceiveMessage(context, msg);
            if (focused) {
                chatInfo.notifyUpdated();
            }
        }
    }

    public void addHandler(ChatMessageType type, MessageHandler handler) {
        int key = type.getValue();
        List<MessageHandler> list = handlers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(key, list);
        }
        list.add(handler);
    }

    public void removeHandler(ChatMessageType type, MessageHandler handler) {
        int key = type.getValue();
        List<MessageHandler> list = handlers.get(key);
        if (list != null) {
            // Removes one matching entry; the list stays in the map even when it becomes empty.
            list.remove(handler);
        }
    }

    private void dispatchToHandlers(ChatMessage chatMessage) {
        int type = chatMessage.getMessageType().getValue();
        List<MessageHandler> list = handlers.get(type);
        int size = list == null ? 0 : list.size();
        // Each handler receives the numeric type together with the message.
        for (int j = 0; j < size; ++j) {
            MessageHandler handler = list.get(j);
            if (handler != null) {
                handler.onMessage(type, chatMessage);
            }
        }
    }

    private void showNotification(Context context, Class clazz, int iconId,
                                  String notificationTitle, int notifyClickType, ChatMessage chatMsg,
                                  String notifyTicker, String callbackParam) {
        PendingIntent pIntent;
        try {
            // With a route, request code 0 is used, so every routed notification shares one
            // PendingIntent, and FLAG_UPDATE_CURRENT gives it the latest route and callback
            // extras.
            if (!TextUtils.isEmpty(chatMsg.getRoute())) {
                Intent intent = new Intent(context, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("route", chatMsg.getRoute());
                bundle.putString("call_back_param", callbackParam);
                intent.putExtras(bundle);

                pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent intent = new Intent(context, clazz);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ActivityType", 2);
                intent.putExtra("call_back_param", callbackParam);

                // Without a route, notifyClickType is used as the request code, so these intents
                // are kept apart from the routed ones.
                pIntent = PendingIntent.getActivity(context, notifyClickType,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotifyUtils.notify2(context, iconId, notificationTitle, notifyClickType,
                    notifyTicker, pIntent, notificationTitle, notifyTicker,
                    chatMsg.getNotificationExtra(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldNotify(boolean isFormServer) {
        // With enabled true and silenced true, a server push gives false and a non-server push
        // gives true; with enabled false it is always false.
        return enabled && !(isFormServer && silenced);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }
}
