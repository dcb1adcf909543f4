/*
 * Shows a tip row whose only content is the item's text, placed in the view with id tvTime.
 * Inflation, listener setup, binding and left-side binding are all overridden without calling the
 * base versions, so the base class does none of that work for this view.
 */
package com.rendavel.chat.message.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type

/**
 * 消息内容View
 */
class ChatMessageItemViewTip(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) :
    ChatMessageItemView(context, type, messageItem) {

    private var timeView: TextView? = null

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_tip
    }

    @SuppressLint("MissingSuperCall")
    override fun onLayoutInflated(rootView: View) {
        timeView = rootView.findViewById(R.id.tvTime) as TextView?
    }

    @SuppressLint("MissingSuperCall")
    override fun bindListeners() {
    }

    @SuppressLint("MissingSuperCall")
    override fun bind(messageItem: ChatMessageItemList.MessageItem) {
        // Throws if the layout has no tvTime view, because timeView is then null.
        timeView!!.text = messageItem.text
    }

    @SuppressLint("MissingSuperCall")
    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
    }
}
