/*
 * Immutable, serializable pair of chat id and chat type. isSameIdentifier treats two
 * IChatIdentifier values as equal when both id and type match.
 */
package cn.weldalor.im.chat;

import java.io.Serializable;

class ChatIdentifier implements IChatIdentifier, Serializable {

    private final long chatId;
    private final ChatType chatType;

    public ChatIdentifier(long id, ChatType type) {
        chatId = id;
        chatType = type;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public long getId() {
        return chatId;
    }

    public static boolean isSameIdentifier(IChatIdentifier a, IChatIdentifier b) {
        return a.getId() == b.getId() && a.getChatType() == b.getChatType();
    }
}
