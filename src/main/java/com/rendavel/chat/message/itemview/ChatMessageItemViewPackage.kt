/*
 * Renders a chat message whose JSON content describes a check-in red paper, in either a left or a
 * right bubble, with both sides sharing bindPackage. Binding parses the content, shows the title
 * and an opened or not-opened label, and sets a click handler. Tapping an opened paper goes to its
 * detail page. Tapping an unopened one calls CheckInRedPaperOperation.openRedPaper, guarded by the
 * opening flag. Both success and failure mark the paper opened, write the new JSON back into the
 * message, show a result dialog and rebind the same views so they show the opened state.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cydevex.util.image.Util

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.dialog.CheckInRedPaperDialog
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import cn.obvalia.badge.model.CheckInRedPaper
import com.rendavel.chat.operation.CheckInRedPaperOperation
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.utils.FormatUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * 类ChatMessageItemViewPackage的实现描述：聊天红包类型
 */
class ChatMessageItemViewPackage(context: Context, type: Type, messageItem: ChatMessageItemList.MessageItem)
    : ChatMessageItemView(context, type, messageItem) {
    /**
     * True while an open request is pending, so repeat taps are ignored. Both callbacks reset it.
     * It belongs to this item view instance only.
     */
    private var opening = false
    /**
     * Set in onLayoutInflated; reading any lateinit view earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftPackageContainer: RelativeLayout
    private lateinit var leftPackageBackground: ImageView
    private lateinit var leftPackageText: TextView
    private lateinit var leftPackageOpenText: TextView

    private lateinit var rightPackageContainer: RelativeLayout
    private lateinit var rightPackageBackground: ImageView
    private lateinit var rightPackageOpenText: TextView
    private lateinit var rightPackageText: TextView

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_package
    }

    /**
     * Looks up both bubble variants once, so the bind methods can fill in whichever side is used.
     */
    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        leftPackageContainer =
            rootView.findViewById(R.id.rlLeftPackageContainer)
        leftPackageBackground =
            rootView.findViewById(R.id.ivLeftPackageBackground)
        leftPackageOpenText =
            rootView.findViewById(R.id.tvLeftPackageOpen)
        leftPackageText =
            rootView.findViewById(R.id.tvLeftPackage)

        rightPackageContainer =
            rootView.findViewById(R.id.rlRightPackageContainer)
        rightPackageBackground =
            rootView.findViewById(R.id.ivRightPackageBackground)
        rightPackageOpenText =
            rootView.findViewById(R.id.tvRightPackageOpen)
        rightPackageText =
            rootView.findViewById(R.id.tvRightPackage)
    }

    /**
     * Long clicks on either container go to this view's own long-click handling.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        leftPackageContainer.setOnLongClickListener(this)
        rightPackageContainer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        bindPackage(
            leftPackageContainer,
            leftPackageText,
            leftPackageOpenText,
            leftPackageBackground
        )
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        bindPackage(
            rightPackageContainer,
            rightPackageText,
            rightPackageOpenText,
            rightPackageBackground
        )
    }

    /**
     * The same method also serves as the refresh step after an open attempt, since it re-reads the
     * message content each time. If the JSON is malformed, only the movement method and background
     * are applied and this call sets no click listener.
     */
    private fun bindPackage(
        container: ViewGroup,
        tvPackage: TextView,
        tvOpen: TextView,
        ivBackground: ImageView
    ) {
        // Lets any link spans in the title text respond to taps.
        tvPackage.movementMethod = LinkMovementMethod.getInstance()

        ivBackground.setImageDrawable(
            Util.getDrawable(
                context,
                R.drawable.check_in_red_paper_msg_bg
            )
        )
        try {
            val checkInRedPaper =
                CheckInRedPaper().parse(
                    JSONObject(messageItem.message.getContent())
                )
            // The label depends only on mOpened in the parsed content, so it follows whatever JSON
            // updateContent last stored.
            if (checkInRedPaper.mOpened) {
                tvOpen.setText(R.string.message_red_paper_opened)
            } else {
                tvOpen.setText(R.string.message_open_red_paper)
            }
            tvPackage.setText(checkInRedPaper.mTile)

            // The listener captures this parsed instance, and openRedPaper changes it in place.
            container.setOnClickListener {
                openRedPaper(checkInRedPaper, container, tvPackage, tvOpen, ivBackground)
            }
        } catch (ignored: JSONException) {
        }
    }

    private fun openRedPaper(
        checkInRedPaper: CheckInRedPaper,
        container: ViewGroup,
        tvPackage: TextView,
        tvOpen: TextView,
        ivBackground: ImageView
    ) {
        UMAnalyticsHelper.reportEventWithTag(context, "s_chat_group_page", "点击抢红包")

        // An opened paper needs no network call; it goes straight to the detail route with mId
        // passed as the "red_paper" extra.
        if (checkInRedPaper.mOpened) {
            val uri =
                ARouter.getInstance()
                    .build("/common_badge/red_paper_detail")
            uri.withLong("red_paper", checkInRedPaper.mId).navigation()
            UMAnalyticsHelper.reportEventWithTag(context, "s_chat_group_page", "点击跳转红包详情")
            return
        }

        if (opening) return

        opening = true
        CheckInRedPaperOperation.openRedPaper(
            context,
            checkInRedPaper.mId,
            object : CheckInRedPaperOperation.OnOpenRedPaper {
                // A failure still marks the paper opened and stores the returned message (empty
                // string if null) as its content. Later taps then go to the detail page instead of
                // retrying.
                override fun onFailure(message: String?) {
                    opening = false
                    checkInRedPaper.mContent = message ?: ""
                    checkInRedPaper.mOpened = true

                    // Saves the changed JSON to the message, so the rebind at the end re-parses it
                    // and shows the opened label.
                    messageItem.message.updateContent(context, checkInRedPaper.toJson().toString())

                    showResultDialog(
                        checkInRedPaper.mId,
                        checkInRedPaper.mTile,
                        checkInRedPaper.mContent,
                        false
                    )

                    UMAnalyticsHelper.reportEventWithTag(context, "s_chat_group_page", "不能抢页面弹出")

                    bindPackage(container, tvPackage, tvOpen, ivBackground)
                }

                override fun onSuccess(redPaper: CheckInRedPaper) {
                    opening = false
                    // Marks the server result opened before copying it over the local instance, so
                    // the saved JSON records it as opened.
                    redPaper.mOpened = true

                    checkInRedPaper.copy(redPaper)

                    messageItem.message.updateContent(context, checkInRedPaper.toJson().toString())

                    showResultDialog(
                        checkInRedPaper.mId,
                        checkInRedPaper.mTile,
                        FormatUtils.centToYuanString(checkInRedPaper.mMyAmount),
                        true
                    )

                    UMAnalyticsHelper.reportEventWithTag(context, "s_chat_group_page", "抢成功页面弹出")

                    // Re-binding replaces the click listener with one built from the freshly saved
                    // content.
                    bindPackage(container, tvPackage, tvOpen, ivBackground)
                }
            })
    }

    private fun showResultDialog(id: Long, title: String, content: String, opened: Boolean) {
        // Needs the view's context to be an Activity; any other Context makes this cast throw
        // ClassCastException.
        CheckInRedPaperDialog.showDialog(title, content, opened, context as Activity) { showDetail ->
            openRedPaperDetail(id, showDetail)
        }
    }

    /**
     * Runs from the dialog callback. A false showDetail closes without navigating, while true
     * opens the same detail route used for already-opened papers.
     */
    private fun openRedPaperDetail(id: Long, showDetail: Boolean) {
        if (!showDetail) return

        val uri =
            ARouter.getInstance()
                .build("/common_badge/red_paper_detail")
        uri.withLong("red_paper", id).navigation()
        UMAnalyticsHelper.reportEventWithTag(context, "s_chat_group_page", "点击跳转红包详情")
    }
}
