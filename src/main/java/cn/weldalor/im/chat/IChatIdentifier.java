/*
 * Identifies a chat by its type together with a numeric id.
 */
package cn.weldalor.im.chat;

public interface IChatIdentifier {
    ChatType getChatType();

    long getId();
}
