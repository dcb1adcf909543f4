package com.rendavel.chat.message.model;

/**
 * Where a chat message list is shown: in a chat screen, or beside a call (class room), where
 * messages are drawn smaller and new text messages are also announced to the call.
 */
public enum Type {
    kInChat,
    kInCall
}
