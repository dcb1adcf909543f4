/*
 * Receives chat info produced by primary and secondary processors, tagged with its message type.
 */
package cn.weldalor.im.chat.bridge

import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatMessageType

/**
 * 接收消息处理器生成的聊天信息
 */
interface IChatMsg {
    fun onPrimaryInfo(type: ChatMessageType, info: ChatInfo)
    fun onSecondaryInfo(type: ChatMessageType, info: ChatInfo)
}
