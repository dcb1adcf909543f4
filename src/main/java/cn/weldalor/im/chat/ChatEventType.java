package cn.weldalor.im.chat;

/**
 * Chat events posted on EventBus.
 */
public enum ChatEventType {
    /** The total of unread chat messages changed. */
    kTotalUnreadMsgCountUpdate,
    /** A message's send status changed; data is the message. */
    kMessageStatusUpdate,
    /** A translation of a message arrived. */
    kMessageTranslation,
    /** A message in the classroom group chat arrived. */
    kReceiveClassRoomChatMessage,
    /** Someone mentioned the user in a group chat. */
    kMessageAtMember,
    /** A chat was pinned to or unpinned from the top. */
    kSetTop,
    /** A text message arrived while a call is on; data is its text. */
    kRecvNewTextMessageInCall
}
