/*
 * Draws a chat message that shares a group, with one set of views for shares from others (left)
 * and one for the current account's own shares (right). onLayoutInflated looks up both sets of
 * views. bindLeftItem and bindRightItem each parse the message content as a group, show its round
 * avatar, replace the name line with an invitation sentence, and open the group apply screen on
 * tap. The lateinit fields are assigned only in onLayoutInflated, so it must run before any bind
 * method, or Kotlin throws on first access.
 */
package com.rendavel.chat.message.itemview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.base.Group
import com.rendavel.chat.R
import com.rendavel.chat.group.GroupApplyActivity
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.share.ViewModuleShare
import org.json.JSONException
import org.json.JSONObject

class ChatMessageItemViewShareGroup(
    context: Context, type: Type, messageItem: ChatMessageItemList.MessageItem
) :
    ChatMessageItemView(context, type, messageItem) {

    /**
     * The left views name the message sender as the inviter; the right views name the current
     * account.
     */
    private lateinit var leftShareGroupContainer: LinearLayout

    private lateinit var leftSharePrompt: TextView

    private lateinit var leftGroupName: TextView

    private lateinit var leftGroupDesc: TextView

    private lateinit var leftGroupAvatar: ImageView

    private lateinit var rightShareGroupContainer: LinearLayout

    private lateinit var rightSharePrompt: TextView

    private lateinit var rightGroupName: TextView

    private lateinit var rightGroupDesc: TextView

    private lateinit var rightGroupAvatar: ImageView

    override fun bindLongClicks() {
        super.bindLongClicks()
        // Long presses on either bubble go to this view's own long-click handler, as for the other
        // message types.
        leftShareGroupContainer.setOnLongClickListener(this)
        rightShareGroupContainer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)

        try {
            // The content must be a JSON object string. If it is not, the JSONException skips
            // every step below, so the prompt, avatar, text and click listener keep whatever they
            // held before.
            val group = Group().updateInfo(JSONObject(messageItem.message.content))

            leftSharePrompt.text = context.getString(R.string.im_share_a_group_to_you)

            ImageLoaderImpl.instance().displayCircleImage(
                group.avatar,
                leftGroupAvatar,
                R.drawable.default_avatar
            )


            // The group name is hidden because it already appears inside the invitation text
            // below, which may wrap to three lines.
            leftGroupName.visibility = View.GONE
            leftGroupDesc.maxLines = 3
            leftGroupDesc.text = ViewModuleShare.getInviteGroupText(
                messageItem.message.sender.name, group.name
            )

            leftShareGroupContainer.setOnClickListener {
                // The listener captures this parsed group, so a tap always opens the apply screen
                // for the message it was bound with.
                GroupApplyActivity.launch(context, group.dialogId)
            }

        } catch (e: JSONException) {
            // A parse failure is only logged; the bubble is still shown.
            e.printStackTrace()
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.chat_message_view_item_share_group
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        leftShareGroupContainer = rootView.findViewById(R.id.llLeftShareGroupContainer)
        leftSharePrompt = rootView.findViewById(R.id.tvLeftSharePrompt)
        leftGroupName = rootView.findViewById(R.id.tvLeftGroupName)
        leftGroupDesc = rootView.findViewById(R.id.tvLeftGroupDesc)
        leftGroupAvatar = rootView.findViewById(R.id.ivLeftGroupAvatar)

        rightShareGroupContainer = rootView.findViewById(R.id.llRightShareGroupContainer)
        rightSharePrompt = rootView.findViewById(R.id.tvRightSharePrompt)
        rightGroupName = rootView.findViewById(R.id.tvRightGroupName)
        rightGroupDesc = rootView.findViewById(R.id.tvRightGroupDesc)
        rightGroupAvatar = rootView.findViewById(R.id.ivRightGroupAvatar)
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)

        try {
            val group = Group().updateInfo(JSONObject(messageItem.message.content))

            rightSharePrompt.text = context.getString(R.string.im_share_a_group_to_you)

            ImageLoaderImpl.instance().displayCircleImage(
                group.avatar,
                rightGroupAvatar,
                R.drawable.default_avatar
            )


            rightGroupName.visibility = View.GONE
            rightGroupDesc.maxLines = 3
            // This is an outgoing share, so the current account's name is used as the inviter
            // rather than the message sender.
            rightGroupDesc.text = ViewModuleShare.getInviteGroupText(
                AccountImpl.getCurrentInstance().name, group.name
            )

            rightShareGroupContainer.setOnClickListener {
                GroupApplyActivity.launch(context, group.dialogId)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
