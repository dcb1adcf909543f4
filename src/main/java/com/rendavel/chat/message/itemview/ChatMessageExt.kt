package com.rendavel.chat.message.itemview

import android.content.Context
import cn.weldalor.im.chat.ChatMessage
import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.ChatType
import cn.weldalor.im.chat.MemberInfoManager
import com.obvalia.account.AccountImpl
import com.obvalia.image.MemberInfo
import java.util.Collections
import java.util.WeakHashMap

/*
 * How the chat item views read a message of the IM (cn.weldalor.im.chat.ChatMessage).
 */

/** The conversation id: the peer in a single chat, the group in a group chat. */
fun ChatMessage.chatId(): Long = id

/** The group of a group-chat message (the conversation id). */
fun ChatMessage.groupId(): Long = id

/** The message's id on the server; 0 until the server has it. */
fun ChatMessage.msgId(): Long = serverMsgId

fun ChatMessage.type(): ChatMessageType = messageType

fun ChatMessage.msgType(): ChatMessageType = messageType

fun ChatMessage.chatType(): ChatType = chatType

fun ChatMessage.status(): ChatMessage.Status = status

/** The stored content: plain text for a text message, JSON for the other kinds. */
fun ChatMessage.content(): String = content ?: ""

fun ChatMessage.jsonData(): String = content ?: ""

fun ChatMessage.voiceContent(): String = content ?: ""

/** The text shown for the message. */
fun ChatMessage.text(): String = displayContent ?: ""

/** The other side of the message (its sender when received). */
fun ChatMessage.peerInfo(): MemberInfo = peerMemberInfo ?: MemberInfo()

val ChatMessage.memberInfo: MemberInfo
    get() = peerInfo()

/** Who sent the message: the signed-in user for own messages, else the peer. */
fun ChatMessage.user(): MemberInfo =
    if (isFromSelf) {
        MemberInfoManager.getInstance().getMemberInfo(AccountImpl.getCurrentInstance().userId)
            ?: MemberInfo(AccountImpl.getCurrentInstance().userId)
    } else {
        peerInfo()
    }

/** The member the conversation is with (single chats). */
fun ChatMessage.chatUser(): MemberInfo =
    MemberInfoManager.getInstance().getMemberInfo(id) ?: MemberInfo()

fun ChatMessage.fromUserId(): Long =
    if (isFromSelf) AccountImpl.getCurrentInstance().userId else peerInfo().userId

/** Whether the peer has the picture vip ("is_pic_vip" of its member info). */
fun ChatMessage.isVip(): Boolean = peerMemberInfo?.toJson()?.optBoolean("is_pic_vip") ?: false

fun ChatMessage.isSelfSent(): Boolean = isFromSelf

/** An own message that is neither sending nor failed. */
fun ChatMessage.isSendSuccess(): Boolean = isFromSelf && status == ChatMessage.Status.kNormal

fun ChatMessage.isInNote(): Boolean = isInNotes

fun ChatMessage.markInNote() = markInNotes()

/** Marks a voice message as listened to and stores that. */
fun ChatMessage.saveReadStatus(context: Context) {
    markReadVoice()
    save(context)
}

private val translations: MutableMap<ChatMessage, String> = Collections.synchronizedMap(WeakHashMap())

/** The translation fetched for this message while it is shown, or null. */
fun ChatMessage.translation(): String? = translations[this]

fun ChatMessage.setTranslation(translation: String?) {
    if (translation == null) {
        translations.remove(this)
    } else {
        translations[this] = translation
    }
}

/** Where a picture of a message is read from: its file once downloaded, else its url. */
fun com.obvalia.image.Picture.downloadUrl(): String {
    val local = localPath
    if (local != null && java.io.File(local).exists()) {
        return local
    }
    return url ?: local ?: ""
}
