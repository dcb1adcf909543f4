package cn.weldalor.im.chat.bridge

import android.content.Context
import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatMessage

/**
 * Turns messages of one type into the chat info shown for them; flush gives what it has gathered
 * but not yet handed out.
 */
interface IChatProcessor {
    fun processMessage(msg: ChatMessage): ChatInfo?

    fun flush(context: Context?): ChatInfo?
}
