/*
 * Renders a chat message whose JSON content parses into a RendaVelCard, showing its localized
 * title and image in a left or right bubble. A tap tries three targets in order. First, when route
 * is non-empty, RouterConstants.navigate is called and stops here if isSuccess() is true. Second,
 * a non-null action is run through Action.doAction. Otherwise the web view route opens with the
 * card's URL and share fields. The left and right bind methods repeat the same logic on their own
 * views, and a JSONException leaves the views unset with no click listener.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cydevex.webimage.ImageLoaderImpl

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.baselogic.model.Action
import com.obvalia.baselogic.share.RendaVelCard
import com.obvalia.talk.baseservice.route.RouterConstants

import org.json.JSONException
import org.json.JSONObject

/**
 * 类ChatMessageItemViewRendaVelCard的实现描述：聊天卡片类型
 */
class ChatMessageItemViewRendaVelCard(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) : ChatMessageItemView(context, type, messageItem) {
    /**
     * Filled in onLayoutInflated; they must be looked up before bindLongClicks or either bind
     * method reads them.
     */
    private lateinit var leftCardContainer: LinearLayout
    private lateinit var leftCardPrompt: TextView
    private lateinit var leftCardImage: ImageView

    private lateinit var rightCardContainer: LinearLayout
    private lateinit var rightCardPrompt: TextView
    private lateinit var rightCardImage: ImageView

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_rendavel_card
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        leftCardContainer =
            rootView.findViewById(R.id.llLeftRendaVelCardContainer)
        leftCardPrompt =
            rootView.findViewById(R.id.tvLeftRendaVelCardPrompt)
        leftCardImage =
            rootView.findViewById(R.id.ivLeftRendaVelCard)

        rightCardContainer =
            rootView.findViewById(R.id.llRightRendaVelCardContainer)
        rightCardPrompt =
            rootView.findViewById(R.id.tvRightRendaVelCardPrompt)
        rightCardImage =
            rootView.findViewById(R.id.ivRightRendaVelCard)
    }

    /**
     * Long presses on either card container go to this view's own long-click handler.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        leftCardContainer.setOnLongClickListener(this)
        rightCardContainer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        // Each bind parses the stored content again rather than keeping a parsed card between
        // binds.
        try {
            val rendaVelCard =
                RendaVelCard().parse2(JSONObject(messageItem.message.getContent()))
            leftCardPrompt.text = rendaVelCard.localizedTitle
            ImageLoaderImpl.getInstance().displayImage(rendaVelCard.imageUrl, leftCardImage)


            // The listener captures the card parsed in this bind, so taps use the content as it
            // was at bind time.
            leftCardContainer.setOnClickListener {
                var open = false
                // An empty or null route skips routing, leaving open false, so the fallbacks below
                // run.
                if (!TextUtils.isEmpty(rendaVelCard.route)) {
                    // Requires the context to be an Activity; otherwise the cast throws
                    // ClassCastException.
                    open = RouterConstants.navigate(context as Activity, rendaVelCard.route).isSuccess()
                }

                if (!open) {
                    // The action takes priority over the web view fallback whenever it is present.
                    if (rendaVelCard.action != null) {
                        Action.doAction(context, rendaVelCard.action)
                    } else {
                        val uri = ARouter.getInstance()
                            .build("/webview/web/webview")
                        // The card url is passed as both the page url and share_url, and
                        // share_message carries the card's share JSON so the page can reshare it
                        // as a card.
                        uri.withString("title", rendaVelCard.localizedTitle)
                            .withString("url", rendaVelCard.url)
                            .withBoolean("in_rendavel", true)
                            .withString("share_title", rendaVelCard.shareTitle)
                            .withString("share_content", rendaVelCard.shareDescription)
                            .withString("share_url", rendaVelCard.url)
                            .withString("share_image", rendaVelCard.shareImage)
                            .withString("share_message", rendaVelCard.toJsonShare().toString())
                            .navigation()
                    }
                }
            }
        } catch (ignored: JSONException) {

        }
    }

    /**
     * Same logic as bindLeftItem, applied to the right-side views; a change to the tap order
     * belongs in both places.
     */
    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        try {
            val rendaVelCard =
                RendaVelCard().parse2(JSONObject(messageItem.message.getContent()))
            rightCardPrompt.text = rendaVelCard.localizedTitle
            ImageLoaderImpl.getInstance().displayImage(rendaVelCard.imageUrl, rightCardImage)
            rightCardContainer.setOnClickListener {
                var open = false
                // Same three-step order as the left bubble: route first, then action, then web
                // view.
                if (!TextUtils.isEmpty(rendaVelCard.route)) {
                    open = RouterConstants.navigate(context as Activity, rendaVelCard.route).isSuccess()
                }

                if (!open) {
                    if (rendaVelCard.action != null) {
                        Action.doAction(context, rendaVelCard.action)
                    } else {
                        val uri = ARouter.getInstance()
                            .build("/webview/web/webview")
                        uri.withString("title", rendaVelCard.localizedTitle)
                            .withString("url", rendaVelCard.url)
                            .withBoolean("in_rendavel", true)
                            .withString("share_title", rendaVelCard.shareTitle)
                            .withString("share_content", rendaVelCard.shareDescription)
                            .withString("share_url", rendaVelCard.url)
                            .withString("share_image", rendaVelCard.shareImage)
                            .withString("share_message", rendaVelCard.toJsonShare().toString())
                            .navigation()
                    }
                }
            }

        } catch (ignored: JSONException) {
        }
    }
}
