/*
 * Renders a voice chat message on the left or right side, with a playback view and an unread
 * indicator. Each bind method sets the indicator from the message's read flag and loads the URL
 * and duration parsed from voiceContent into the player. It then installs a listener that reacts
 * only to the start action, so the first play of a message clears its indicator. onLayoutInflated
 * must run first to assign the lateinit views.
 */
package com.rendavel.chat.message.itemview

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.cydevex.web.VoiceMessageContent

import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction
import com.obvalia.talk.baseui.utils.voice.view.VoiceMessageView

/**
 * 语音消息
 */
class ChatMessageItemViewVoice(context: Context, type: Type, messageItem: ChatMessageItemList.MessageItem) :
    ChatMessageItemView(context, type, messageItem) {

    /**
     * Assigned only in onLayoutInflated; each side has its own player view and unread indicator.
     */
    private lateinit var vmLeftVoiceMessage: VoiceMessageView
    private lateinit var ivLeftVoiceUnRead: ImageView
    private lateinit var ivRightVoiceUnRead: ImageView
    private lateinit var vmRightVoiceMessage: VoiceMessageView

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_voice
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)

        vmLeftVoiceMessage = rootView.findViewById(R.id.vmLeftVoiceMessage)
        ivLeftVoiceUnRead = rootView.findViewById(R.id.ivLeftVoiceUnRead)
        ivRightVoiceUnRead = rootView.findViewById(R.id.ivRightVoiceUnRead)
        vmRightVoiceMessage = rootView.findViewById(R.id.vmRightVoiceMessage)
    }

    override fun bindLongClicks() {
        super.bindLongClicks()
        vmRightVoiceMessage.setOnLongClickListener(this)
        vmLeftVoiceMessage.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)

        // Visibility is set explicitly in both branches so a reused view never keeps the previous
        // message's indicator state.
        if (messageItem.message.isRead()) {
            ivLeftVoiceUnRead.visibility = View.GONE
        } else {
            ivLeftVoiceUnRead.visibility = View.VISIBLE
        }

        // The parsed content supplies the URL and duration passed to the player view.
        val msg = VoiceMessageContent().parseJson(messageItem.message.voiceContent())
        vmLeftVoiceMessage.setData(msg.getUrl(), msg.getDuration())
        // Setting the listener on every bind replaces the one from the previous message, so only
        // the currently bound message gets marked.
        vmLeftVoiceMessage.setOnVoicePlayerActionListener { _, action ->
            // Playing the voice marks the bound message as read
            if (VoicePlayerAction.kStart == action) {
                messageItem.message.markRead()
                messageItem.message.saveReadStatus(context)
                // The indicator is hidden directly, since this class otherwise sets its visibility
                // only when an item is bound.
                ivLeftVoiceUnRead.visibility = View.GONE
            }
        }
    }

    /**
     * Mirrors bindLeftItem using the right-side player view and indicator.
     */
    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)

        if (messageItem.message.isRead()) {
            ivRightVoiceUnRead.visibility = View.GONE
        } else {
            ivRightVoiceUnRead.visibility = View.VISIBLE
        }

        val msg = VoiceMessageContent().parseJson(messageItem.message.voiceContent())
        vmRightVoiceMessage.setData(msg.getUrl(), msg.getDuration())
        // Only VoicePlayerAction.kStart is handled; every other action leaves the read state
        // unchanged.
        vmRightVoiceMessage.setOnVoicePlayerActionListener { _, action ->
            // Playing the voice marks the bound message as read
            if (VoicePlayerAction.kStart == action) {
                messageItem.message.markRead()
                messageItem.message.saveReadStatus(context)
                ivRightVoiceUnRead.visibility = View.GONE
            }
        }
    }

}
