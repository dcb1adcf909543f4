package cn.weldalor.im.chat;

/**
 * Kinds of chat, with the number the server and the local store use for them ("ctype", "type").
 */
public enum ChatType {
    kUnknown(0),
    kSingleChat(1),
    kGroupChat(2),
    kNotice(3),
    kGroupApply(4),
    kDependablePushMessage(5),
    kMutexGroup(6),
    kStuChat(7),
    kClassRoomGroup(8),
    kGroupControl(9),
    kDirectBroadcastGroup(10);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The table holding this kind of chat's messages, or null for kinds whose messages are not
     * stored.
     */
    public String getTableName() {
        switch (this) {
            case kSingleChat:
                return "single_chat_msg";
            case kGroupChat:
                return "group_chat_msg";
            default:
                return null;
        }
    }

    /**
     * The chat type with this number; numbers this app does not know give kUnknown.
     */
    public static ChatType fromValue(int value) {
        for (ChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return kUnknown;
    }
}
