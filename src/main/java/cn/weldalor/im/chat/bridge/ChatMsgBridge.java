package cn.weldalor.im.chat.bridge;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

/**
 * Lets a chat rework messages before it keeps them: process may change or replace a message,
 * filter returns null (or drops it from the list) for messages the chat must not show.
 */
public interface ChatMsgBridge {
    ChatMessage processMessage(ChatMessage message);

    ChatMessage filterMessage(ChatMessage message);

    List<ChatMessage> processMessages(List<ChatMessage> messages);

    List<ChatMessage> filterMessages(List<ChatMessage> messages);
}
