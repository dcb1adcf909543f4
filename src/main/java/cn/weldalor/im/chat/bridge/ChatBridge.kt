package cn.weldalor.im.chat.bridge

import android.content.Context
import cn.weldalor.im.chat.ChatMessage

/**
 * Hands incoming messages to the processors that turn them into chat infos.
 */
abstract class ChatBridge {
    abstract fun dispatchMessage(msg: ChatMessage)

    abstract fun flushPrimary(context: Context?)

    abstract fun flushSecondary(context: Context?)
}
