/*
 * Renders a money-transfer chat message as a card on either the left or right side, filling it
 * from a JSON content string and opening the transfer detail page on tap. onLayoutInflated must
 * run before bindLongClicks or either bind method, because they touch lateinit views that it alone
 * assigns. Both bind methods parse the same keys ("amount", "avatar"). They differ in the prompt
 * string and in the user id sent to the detail page: the sender's id on the left, the current
 * account's id on the right.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cydevex.webimage.ImageLoaderImpl

import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.account.AccountImpl
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants

import org.json.JSONException
import org.json.JSONObject

/**
 * 转账消息
 */
class ChatMessageItemViewTransfer(context: Context, type: Type, messageItem: ChatMessageItemList.MessageItem) :
    ChatMessageItemView(context, type, messageItem) {

    /**
     * Left card views. Being lateinit, reading any of them before onLayoutInflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var llLeftTransfer: LinearLayout
    private lateinit var ivLeftTransferAvatar: ImageView
    private lateinit var tvLeftTransferMessage: TextView
    private lateinit var tvLeftTransferAmount: TextView

    /**
     * Right card views, under the same lateinit rule as the left ones.
     */
    private lateinit var llRightTransfer: LinearLayout
    private lateinit var ivRightTransferAvatar: ImageView
    private lateinit var tvRightTransferMessage: TextView
    private lateinit var tvRightTransferAmount: TextView

    /**
     * Supplies the one layout holding both cards, whose ids onLayoutInflated looks up.
     */
    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_transfer
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)

        llLeftTransfer = rootView.findViewById(R.id.llLeftTransfer)
        ivLeftTransferAvatar = rootView.findViewById(R.id.ivLeftTransferAvatar)
        tvLeftTransferMessage = rootView.findViewById(R.id.tvLeftTransferMessage)
        tvLeftTransferAmount = rootView.findViewById(R.id.tvLeftTransferAmount)

        llRightTransfer = rootView.findViewById(R.id.llRightTransfer)
        ivRightTransferAvatar = rootView.findViewById(R.id.ivRightTransferAvatar)
        tvRightTransferMessage = rootView.findViewById(R.id.tvRightTransferMessage)
        tvRightTransferAmount = rootView.findViewById(R.id.tvRightTransferAmount)
    }

    /**
     * Either card, when long-pressed, goes to this item view's own long-click handling.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        llLeftTransfer.setOnLongClickListener(this)
        llRightTransfer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        // The JSONObject constructor is the only step here that can throw; on malformed content
        // the texts, avatar and click listener stay as previously set.
        try {
            val rightObj = JSONObject(messageItem.message.content())
            tvLeftTransferMessage.text = context.getString(R.string.transfer_card_prompt_receive)
            // optString does not throw for a missing key, so only malformed JSON reaches the
            // catch.
            tvLeftTransferAmount.text = rightObj.optString("amount")
            ImageLoaderImpl.getInstance().displayImage(rightObj.optString("avatar"), ivLeftTransferAvatar)
            // The listener captures this bind's parsed object and message item, so a tap sends the
            // amount from the content and the sender's fromUserId.
            llLeftTransfer.setOnClickListener {

                // The safe cast yields null instead of throwing when the context is not an
                // Activity.
                RouterConstants.navigate(context as? Activity,
                    "/pay/transfer/detail/activity", Param().apply {
                        put("amount", rightObj.optString("amount"))
                        put("userid", messageItem.message.fromUserId())
                    })
            }

        } catch (e: JSONException) {
            // Failure is only logged; nothing is shown in its place.
            e.printStackTrace()
        }
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        try {
            val rightObj = JSONObject(messageItem.message.content())
            tvRightTransferMessage.text = context.getString(R.string.transfer_card_prompt_send)
            tvRightTransferAmount.text = rightObj.optString("amount")
            ImageLoaderImpl.getInstance().displayImage(rightObj.optString("avatar"), ivRightTransferAvatar)

            // Unlike the left card, the user id is read from AccountImpl inside the lambda, so it
            // is taken at click time, not bind time.
            llRightTransfer.setOnClickListener {
                RouterConstants.navigate(
                    context as? Activity,
                    "/pay/transfer/detail/activity",
                    Param().apply {
                        put("amount", rightObj.optString("amount"))
                        put("userid", AccountImpl.getInstance()
                            .userId)
                    }
                )
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
