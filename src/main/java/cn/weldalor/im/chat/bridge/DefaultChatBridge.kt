/*
 * Routes each chat message by its type to a primary and a secondary processor map and forwards
 * whatever they produce to chatMsg.
 */
package cn.weldalor.im.chat.bridge

import android.content.Context

import androidx.collection.ArrayMap

import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatMessage
import cn.weldalor.im.chat.ChatMessageType

/**
 * 聊天桥的默认实现, 按消息类型把消息交给两级消息处理器,
 * 处理器生成的信息再交给IChatMsg
 */
class DefaultChatBridge(
    private val chatMsg: IChatMsg,
    private val processorsByType: ArrayMap<ChatMessageType, IChatProcessor>,
    private val secondaryProcessorsByType: ArrayMap<ChatMessageType, IChatProcessor>
) : ChatBridge() {

    override fun dispatchMessage(msg: ChatMessage) {
        val type = msg.messageType
        // A type may have processors in both maps; each non-null result is forwarded, primary
        // first, and a null result is dropped.
        processorsByType[type]?.processMessage(msg)?.also {
            chatMsg.onPrimaryInfo(type, it)
        }
        secondaryProcessorsByType[type]?.processMessage(msg)?.also {
            chatMsg.onSecondaryInfo(type, it)
        }
    }

    override fun flushSecondary(context: Context?) {
        secondaryProcessorsByType.forEach {
            // return@forEach skips only this processor when flush gives null; the remaining
            // processors are still flushed.
            val info = it.value.flush(context) ?: return@forEach
            chatMsg.onSecondaryInfo(it.key, info)
        }
    }

    override fun flushPrimary(context: Context?) {
        processorsByType.forEach {
            val info = it.value.flush(context) ?: return@forEach
            chatMsg.onPrimaryInfo(it.key, info)
        }
    }

}
