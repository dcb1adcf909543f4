package cn.weldalor.im.chat;

/**
 * Kinds of chat, with the number the server and the local store use for them ("ctype", "type").
 */
public enum ChatType {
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
     * The chat type with this number; 0 and unknown numbers give kSingleChat.
     */
    public static ChatType fromValue(int value) {
        for (ChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return kSingleChat;
    }
}
