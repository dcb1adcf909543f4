package cn.weldalor.im.chat.bridge;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

/**
 * Told when a chat gains, inserts (history) or loses messages.
 */
public interface OnMsgUpdateListener {
    void onMessageAdded(ChatMessage message);

    void onMessagesInserted(List<ChatMessage> messages);

    void onMessageRemoved(ChatMessage message);
}
