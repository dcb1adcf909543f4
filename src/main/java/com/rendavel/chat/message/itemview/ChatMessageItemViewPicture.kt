/*
 * Renders a picture or flash-card chat message as a thumbnail on the left (received) or right
 * (sent) side of the row, sized to fit per-type bounds while keeping its aspect ratio.
 * onLayoutInflated caches the views, and the bind methods then fill them from the message's
 * picture JSON and attach click handlers. A click collects every picture and flash card in the
 * chat and opens the big-picture viewer at this message's position. The long-press sheet adds an
 * add-to-note item and a forward item, and onExtraEditItemSelected handles both by their ids.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.ChatType
import cn.weldalor.im.chat.group.GroupManager
import cn.weldalor.im.picture.PictureMessageContent
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.InnerPhoto
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import com.obvalia.utils.AndroidPlatformUtil
import java.io.File

internal class ChatMessageItemViewPicture(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) : ChatMessageItemView(context, type, messageItem) {

    /**
     * Received-side views: the box that is resized to fit the thumbnail, the in-note marker, the
     * thumbnail itself and an overlay that is hidden only for in-call rows.
     */
    private lateinit var flLeftPictureContainer: FrameLayout
    private lateinit var ivLeftPictureInNote: ImageView
    private lateinit var ivLeftPictureMessage: ImageView
    private lateinit var ivLeftPictureMask: ImageView

    /**
     * Sent-side counterparts of the left views, bound by bindRightItem in the same way.
     */
    private lateinit var flRightPictureContainer: FrameLayout
    private lateinit var ivRightPictureInNote: ImageView
    private lateinit var ivRightPictureMessage: ImageView
    private lateinit var ivRightPictureMask: ImageView

    /**
     * Both containers pass long presses to this item view, so pressing either side opens the same
     * edit sheet.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        flLeftPictureContainer.setOnLongClickListener(this)
        flRightPictureContainer.setOnLongClickListener(this)
    }

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_picture
    }

    /**
     * These lookups must run before any bind call, because reading a lateinit field that has not
     * been set throws UninitializedPropertyAccessException.
     */
    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)

        flLeftPictureContainer = rootView.findViewById(R.id.flLeftPictureContainer)
        ivLeftPictureMessage = rootView.findViewById(R.id.ivLeftPictureMessage)
        ivLeftPictureInNote = rootView.findViewById(R.id.ivLeftPictureInNote)
        ivLeftPictureMask = rootView.findViewById(R.id.ivLeftPictureMask)

        flRightPictureContainer = rootView.findViewById(R.id.flRightPictureContainer)
        ivRightPictureMessage = rootView.findViewById(R.id.ivRightPictureMessage)
        ivRightPictureInNote = rootView.findViewById(R.id.ivRightPictureInNote)
        ivRightPictureMask = rootView.findViewById(R.id.ivRightPictureMask)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)

        // Uses GONE rather than INVISIBLE, so the in-note marker takes no space on messages not
        // saved to a note.
        setViewVisible(ivLeftPictureInNote, messageItem.message.isInNote())

        val pictureMessageContent = PictureMessageContent().fromJson(messageItem.message.content())

        ImageLoaderImpl.getInstance().displayImage(pictureMessageContent.tinyUrl, ivLeftPictureMessage)

        // The bounds depend on the row. A flash card gets a wide 246x170 dp box, an in-call row
        // gets a 133 dp square with no overlay, and any other picture gets a 160 dp square with
        // the overlay.
        val maxHeight: Int
        val maxWidth: Int
        if (messageItem.message.msgType() == ChatMessageType.kFlashCard) {
            ivLeftPictureMask.visibility = View.VISIBLE
            maxHeight = AndroidPlatformUtil.dpToPx(170f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(246f, BaseApp.application)
        } else if (type == Type.kInCall) {
            ivLeftPictureMask.visibility = View.GONE
            maxHeight = AndroidPlatformUtil.dpToPx(133f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(133f, BaseApp.application)
        } else {
            ivLeftPictureMask.visibility = View.VISIBLE
            maxHeight = AndroidPlatformUtil.dpToPx(160f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(160f, BaseApp.application)
        }

        // A zero tiny width or height would divide by zero in resizeView. In that case the bounds
        // are passed as the source size as well, both ratios become 1, and the box fills the
        // bounds exactly.
        if (pictureMessageContent.tinyWidth != 0 && pictureMessageContent.tinyHeight != 0) {
            resizeView(
                flLeftPictureContainer,
                maxWidth,
                maxHeight,
                pictureMessageContent.tinyWidth,
                pictureMessageContent.tinyHeight)
        } else {
            resizeView(
                flLeftPictureContainer, maxWidth, maxHeight, maxWidth, maxHeight)
        }

        // The listener captures this messageItem, so each rebind replaces it with one that points
        // at the newly bound message.
        flLeftPictureContainer.setOnClickListener { v ->
            showBigPictureFromLeft(
                messageItem,
                this@ChatMessageItemViewPicture,
                v
            )
        }
    }

    /**
     * Mirrors bindLeftItem for the sent side, using the right-hand views and the same bounds and
     * fallback rules.
     */
    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)

        setViewVisible(ivRightPictureInNote, messageItem.message.isInNote())

        val pictureMessageContent = PictureMessageContent().fromJson(messageItem.message.content())

        ImageLoaderImpl.getInstance().displayImage(pictureMessageContent.tinyUrl, ivRightPictureMessage)

        val maxHeight: Int
        val maxWidth: Int
        if (messageItem.message.msgType() == ChatMessageType.kFlashCard) {
            ivRightPictureMask.visibility = View.VISIBLE
            maxHeight = AndroidPlatformUtil.dpToPx(170f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(246f, BaseApp.application)
        } else if (type == Type.kInCall) {
            ivRightPictureMask.visibility = View.GONE
            maxHeight = AndroidPlatformUtil.dpToPx(133f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(133f, BaseApp.application)
        } else {
            ivRightPictureMask.visibility = View.VISIBLE
            maxHeight = AndroidPlatformUtil.dpToPx(160f, BaseApp.application)
            maxWidth = AndroidPlatformUtil.dpToPx(160f, BaseApp.application)
        }

        if (pictureMessageContent.tinyWidth != 0 && pictureMessageContent.tinyHeight != 0) {
            resizeView(
                flRightPictureContainer,
                maxWidth,
                maxHeight,
                pictureMessageContent.tinyWidth,
                pictureMessageContent.tinyHeight)
        } else {
            resizeView(
                flRightPictureContainer,
                maxWidth,
                maxHeight,
                maxWidth,
                maxHeight)
        }

        flRightPictureContainer.setOnClickListener { v ->
            showBigPictureFromRight(
                messageItem,
                this@ChatMessageItemViewPicture,
                v
            )
        }
    }

    /**
     * Ids 6 and 7 are the same ids that onExtraEditItemSelected matches. The note item is added
     * only when this is not the global build and the note service route resolves to an object.
     * Forwarding is always offered.
     */
    override fun addEditItems(items: java.util.ArrayList<XCEditSheet.Item>) {
        val noteService = ARouter.getInstance().build("/note/service/data").navigation()
        if (!BaseApp.isGlobalBuild() && null != noteService) {
            items.add(XCEditSheet.Item(6, context.getString(R.string.add_to_note)))
        }
        items.add(XCEditSheet.Item(7, context.getString(R.string.transmit)))
    }

    /**
     * For id 6, a draft name is built from the peer's name in a single chat or the group's name
     * otherwise. The photo and chat id are handed to the note service, and the message is marked
     * as in a note only if the service reports success.
     */
    override fun onExtraEditItemSelected(selectedId: Int) {
        if (6 == selectedId) {
            UMAnalyticsHelper.reportEventWithTag(
                BaseApp.application,
                "message_tab",
                "点击“添加到笔记”"
            )
            val name = if (messageItem.message.chatType() == ChatType.kSingleChat) {
                context.getString(
                    R.string.draft_note_name,
                    messageItem.message.user().name()
                )
            } else {
                context.getString(
                    R.string.draft_group_note_name,
                    GroupManager.getInstance().getGroup(messageItem.message.chatId()).name
                )
            }
            val pictureMessageContent = PictureMessageContent().fromJson(
                messageItem.message.content()
            )
            // Unsent messages only have local files; sent ones use the uploaded urls.
            val photo = if (messageItem.message.msgId() == 0L) {
                InnerPhoto(pictureMessageContent.tinyPath, pictureMessageContent.originPath, true)
            } else {
                InnerPhoto(pictureMessageContent.tinyUrl, pictureMessageContent.originUrl, false)
            }
            val noteService =
                ARouter.getInstance().build("/note/service/data").navigation() as? RendaVelProvider
            val bundle = Bundle()
            bundle.putLong("note_id", messageItem.message.chatId())
            bundle.putString("draft_name", name)
            bundle.putSerializable("note_photo", photo)

            // bRet stays false when the route does not resolve to a RendaVelProvider, returns null
            // or reports failure. In each of those cases the message is left unchanged.
            var bRet = false
            if (noteService != null) {
                val ret: RouteResult? = noteService.startService(context as Activity?, bundle)
                if (ret != null && ret.isSuccess()) {
                    bRet = true
                }
            }

            // The mark is saved to the message store before the marker is shown. isSendSide picks
            // the side that is currently displayed.
            if (bRet) {
                messageItem.message.markInNote()
                messageItem.message.save(context)
                val ivPictureMessage: ImageView = if (isSendSide()) {
                    ivRightPictureInNote
                } else {
                    ivLeftPictureInNote
                }
                setViewVisible(ivPictureMessage, messageItem.message.isInNote())
            }
        } else if (7 == selectedId) {
            val content = RendaVelShareContent(
                ChatMessageType.kPicture,
                messageItem.message.content()
            )
            // Forwarding is disabled only when all three hold: this user sent the message, it is
            // not marked as sent successfully, and it has no id yet.
            content.isEnabled =
                !messageItem.message.isSelfSent() || messageItem.message.isSendSuccess() || messageItem.message.msgId() != 0L
            ARouter.getInstance().build("/message/activity/rendavel/share")
                .withBoolean("transmit", true)
                .withSerializable("object", content)
                .navigation()
        }
    }

    @SensorsDataInstrumented
    private fun showBigPictureFromLeft(
        messageItem: ChatMessageItemList.MessageItem,
        itemView: ChatMessageItemViewPicture,
        view: View?
    ) {
        // Walks every item of the chat in order and keeps only pictures and flash cards. Position
        // is this message's index in that filtered list. For example, [text, picture A, text,
        // picture B (this one)] gives [A, B] and position 1. Position stays 0 if the chat is
        // missing or no id matches. If several items share the id, the last one wins.
        val chat = ChatManager.getInstance().getChat(messageItem.message)
        val pictures: java.util.ArrayList<Picture> = java.util.ArrayList()
        var position = 0
        if (null != chat) {
            val count = chat.itemCount()
            if (count > 0) {
                var i = 0
                while (i < count) {
                    val msg = chat.itemAt(i)
                    if (msg.msgType() == ChatMessageType.kPicture || msg.msgType() == ChatMessageType.kFlashCard) {
                        val picture = PictureMessageContent().fromJson(
                            chat.itemAt(i).content()
                        ).loadPicture(itemView.context)
                        // The flag records whether downloadUrl names a file that already exists on
                        // local storage.
                        pictures.add(Picture(picture.downloadUrl(), File(picture.downloadUrl()).exists()))
                        if (chat.itemAt(i).msgId() == messageItem.message.msgId()) {
                            position = pictures.size - 1
                        }
                    }
                    i++
                }
            }
        }
        // Opens the viewer with request code 0 on the row's context cast to Activity. The click is
        // reported to tracking only after navigation.
        ARouter.getInstance().build("/image_select/picture/show/big")
            .withSerializable("options", ShowBigPictureOption().setPosition(position))
            .withSerializable("pictures", pictures).navigation(itemView.context as Activity?, 0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun showBigPictureFromRight(
        messageItem: ChatMessageItemList.MessageItem,
        itemView: ChatMessageItemViewPicture,
        view: View?
    ) {
        // Same gathering and viewer launch as showBigPictureFromLeft, triggered from the sent-side
        // container.
        val chat = ChatManager.getInstance().getChat(messageItem.message)
        val pictures: java.util.ArrayList<Picture> = java.util.ArrayList()
        var position = 0
        if (null != chat) {
            val count = chat.itemCount()
            if (count > 0) {
                var i = 0
                while (i < count) {
                    val msg = chat.itemAt(i)
                    if (msg.msgType() == ChatMessageType.kPicture || msg.msgType() == ChatMessageType.kFlashCard) {
                        val picture = PictureMessageContent().fromJson(
                            chat.itemAt(i).content()
                        ).loadPicture(itemView.context)
                        pictures.add(Picture(picture.downloadUrl(), File(picture.downloadUrl()).exists()))
                        if (chat.itemAt(i).msgId() == messageItem.message.msgId()) {
                            position = pictures.size - 1
                        }
                    }
                    i++
                }
            }
        }
        ARouter.getInstance().build("/image_select/picture/show/big")
            .withSerializable("options", ShowBigPictureOption().setPosition(position))
            .withSerializable("pictures", pictures).navigation(itemView.context as Activity?, 0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fits a width x height source into maxWidth x maxHeight and keeps the ratio. The source is
     * first limited to 2:1 in either direction, then scaled by the smaller of the two ratios.
     * Example: a 400x1000 source with 480x480 bounds is clamped to 400x800. The ratios are 1.2 and
     * 0.6, so 0.6 is used and the box becomes 240x480.
     */
    private fun resizeView(
        view: View,
        maxWidth: Int,
        maxHeight: Int,
        width: Int,
        height: Int
    ) {

        var widthLimit = width
        var heightLimit = height
        var layoutParams = view.layoutParams

        // Clamp the aspect ratio to at most 2:1 before scaling into the bounds.
        if (heightLimit > (widthLimit * 2)) {
            heightLimit = widthLimit * 2
        } else if (widthLimit > (heightLimit * 2)) {
            widthLimit = heightLimit * 2
        }

        val widthRatio = (maxWidth * 1.0f / widthLimit)
        val heightRatio = (maxHeight * 1.0f / heightLimit)

        val adapterRation = if (widthRatio > heightRatio) {
            heightRatio
        } else {
            widthRatio
        }

        // A view that has not been attached yet may have no layout params. New margin params are
        // created for it, and existing params are changed in place. Both paths reassign the params
        // so the view requests a new layout.
        if (layoutParams == null) {
            layoutParams = ViewGroup.MarginLayoutParams(
                (widthLimit * adapterRation).toInt(),
                (heightLimit * adapterRation).toInt()
            )
        } else {
            layoutParams.apply {
                this.height = (heightLimit * adapterRation).toInt()
                this.width = (widthLimit * adapterRation).toInt()
            }
        }

        view.layoutParams = layoutParams
    }

    /**
     * GONE removes the view from layout entirely, so hidden markers leave no empty gap.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    companion object
}
