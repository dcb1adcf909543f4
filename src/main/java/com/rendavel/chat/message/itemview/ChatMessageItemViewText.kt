/*
 * Renders a chat text message in two mirrored sets of views: the right set is used when
 * isSendSide() is true and the left set otherwise, and each set has its own translation panel,
 * in-note marker and divider. onLayoutInflated must run before anything else, because it looks up
 * every view and builds the two pre-draw listeners that the bind methods re-register each time.
 * Binding shows the translation stored on the message model. A long press opens a sheet built by
 * addEditItems, and the chosen item id comes back to onExtraEditItemSelected, which copies,
 * translates, hides the translation, saves to a note or forwards. Translation results and hides
 * are written to the model as well as to the views, so a later rebind shows the same state.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCEditSheet
import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.ChatType
import cn.weldalor.im.chat.group.GroupManager

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.rendavel.chat.widgets.LinkTextView
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.baselogic.utils.ClipboardUtil
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.lanugage.Language
import com.obvalia.talk.baseservice.lanugage.LanguageOperation
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

class ChatMessageItemViewText(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) :
    ChatMessageItemView(context, type, messageItem) {
    /**
     * Views used when isSendSide() is false; the right-hand fields below mirror them for the send
     * side.
     */
    private lateinit var tvLeftMessage: LinkTextView
    private lateinit var ivLeftInNote: ImageView
    private lateinit var rlLeftTranslation: RelativeLayout
    private lateinit var tvLeftTranslation: TextView
    private lateinit var tvLeftTranslating: TextView
    private lateinit var viewLeftTranslationDivider: View

    private lateinit var tvRightMessage: LinkTextView
    private lateinit var ivRightInNote: ImageView
    private lateinit var rlRightTranslation: RelativeLayout
    private lateinit var tvRightTranslation: TextView
    private lateinit var tvRightTranslating: TextView
    private lateinit var viewRightTranslationDivider: View

    /**
     * Kept as fields so that each bind can remove the exact same instance before adding it again;
     * a new lambda on every bind would stack up listeners on the observer.
     */
    private lateinit var leftPreDrawListener: ViewTreeObserver.OnPreDrawListener
    private lateinit var rightPreDrawListener: ViewTreeObserver.OnPreDrawListener

    /**
     * Returns true only in a global build and only when the given value equals 3; every other
     * build returns false. The result goes to setLinkText as its second argument.
     */
    private fun isTranslatableType(messageType: Long): Boolean {
        return if (BaseApp.isGlobalBuild()) {
            messageType == 3L
        } else {
            false
        }
    }

    /**
     * Completion callback for the request started by menu item 4. The "translating" label is
     * hidden on both success and failure. On success the "rs" field of the response data is stored
     * on the message and the panel is shown; on failure the panel is hidden.
     */
    private fun onTranslationResult(
        tvTranslating: TextView,
        vgTranslation: RelativeLayout,
        item: ChatMessageItemViewText,
        tvTranslation: TextView,
        task: HttpTask
    ) {
        tvTranslating.visibility = View.GONE

        val result = task.result
        if (result.success) {
            vgTranslation.visibility = View.VISIBLE

            val trans = result.data.optString("rs")

            item.messageItem.message.setTranslation(trans)
            // Reads the text back from the model instead of using trans, so the panel shows
            // exactly what a later rebind would show.
            tvTranslation.text = item.messageItem.message.translation()

        } else {

            vgTranslation.visibility = View.GONE
        }
    }

    private fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sizes the 1 px divider to the narrower of the message and its translation. For example, a
     * message 300 px wide over a 180 px translation gives a 180 px divider. Returning true lets
     * the pending draw go ahead. New params ask for another layout and so another pre-draw, so
     * they are set only when the width changes; otherwise the list would be laid out every frame.
     */
    private fun adjustLeftDividerWidth(item: ChatMessageItemViewText): Boolean {
        val minWidth = minOf(item.tvLeftMessage.width, item.tvLeftTranslation.measuredWidth)
        // A null layoutParams compares unequal to any width, so the first pre-draw always installs
        // params.
        if (item.viewLeftTranslationDivider.layoutParams?.width != minWidth) {
            item.viewLeftTranslationDivider.layoutParams = RelativeLayout.LayoutParams(minWidth, 1)
        }
        return true
    }

    /**
     * Mirror of adjustLeftDividerWidth for the send-side views, following the same sizing rule and
     * the same guard against repeated layout.
     */
    private fun adjustRightDividerWidth(item: ChatMessageItemViewText): Boolean {
        val minWidth = minOf(item.tvRightMessage.width, item.tvRightTranslation.measuredWidth)
        if (item.viewRightTranslationDivider.layoutParams?.width != minWidth) {
            item.viewRightTranslationDivider.layoutParams = RelativeLayout.LayoutParams(minWidth, 1)
        }
        return true
    }

    /**
     * Makes the message text itself a long-press target, in addition to whatever the base class
     * binds, so pressing the text opens the same edit sheet.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        tvLeftMessage.setOnLongClickListener(this)
        tvRightMessage.setOnLongClickListener(this)
    }

    /**
     * Only recolors the text when type is not kInCall: kText messages get the normal color and any
     * other message type gets the warning color. In-call items keep whatever color the view
     * already has.
     */
    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)

        setVisible(ivLeftInNote, messageItem.message.isInNote())
        tvLeftMessage.setLinkText(
            messageItem.message.text(),
            isTranslatableType(messageItem.message.chatId())
        )
        if (Type.kInCall != type) {
            if (ChatMessageType.kText == messageItem.message.type()) {
                tvLeftMessage.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_22))
            } else {
                tvLeftMessage.setTextColor(
                    ResourcesUtils.getColor(
                        context,
                        R.color.text_color_warning
                    )
                )
            }
        }
        // Removing before adding keeps exactly one registration even when a recycled view is bound
        // again; without it the divider work would run once more per frame after each bind.
        tvLeftTranslation.viewTreeObserver.removeOnPreDrawListener(leftPreDrawListener)
        tvLeftTranslation.viewTreeObserver.addOnPreDrawListener(leftPreDrawListener)

        // TextUtils.isEmpty treats null and "" alike. Clearing the text in the else branch stops a
        // recycled view from keeping an earlier message's translation.
        if (!TextUtils.isEmpty(messageItem.message.translation())) {
            rlLeftTranslation.visibility = View.VISIBLE
            tvLeftTranslation.text = messageItem.message.translation()
        } else {
            rlLeftTranslation.visibility = View.GONE
            tvLeftTranslation.text = null
        }
    }

    /**
     * Same steps as bindLeftItem, applied to the send-side views and the right-hand listener.
     */
    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)

        setVisible(ivRightInNote, messageItem.message.isInNote())
        tvRightMessage.setLinkText(
            messageItem.message.text(),
            isTranslatableType(messageItem.message.chatId())
        )
        if (Type.kInCall != type) {
            if (ChatMessageType.kText == messageItem.message.type()) {
                tvRightMessage.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_22))
            } else {
                tvRightMessage.setTextColor(
                    ResourcesUtils.getColor(
                        context,
                        R.color.text_color_warning
                    )
                )
            }
        }

        tvRightTranslation.viewTreeObserver.removeOnPreDrawListener(rightPreDrawListener)
        tvRightTranslation.viewTreeObserver.addOnPreDrawListener(rightPreDrawListener)
        if (!TextUtils.isEmpty(messageItem.message.translation())) {
            rlRightTranslation.visibility = View.VISIBLE
            tvRightTranslation.text = messageItem.message.translation()
        } else {
            rlRightTranslation.visibility = View.GONE
            tvRightTranslation.text = null
        }
    }

    /**
     * Builds the long-press menu. The ids are 6 add to note, 5 hide translation, 4 translate, 1
     * copy and 7 forward, and onExtraEditItemSelected matches on these same numbers. Add to note
     * appears only outside global builds and only when the note service route resolves to a
     * non-null object.
     */
    override fun addEditItems(items: java.util.ArrayList<XCEditSheet.Item>) {
        val service = (ARouter.getInstance().build("/note/service/data").navigation())

        if (!BaseApp.isGlobalBuild() && null != service) {
            items.add(
                XCEditSheet.Item(
                    6,
                    context.getString(R.string.add_to_note)
                )
            )
        }

        // Chooses between translate and hide. On the send side with the right panel visible, hide
        // (5) is offered. In every other case the left panel decides: if it is not visible,
        // translate (4) is offered, and if it is visible, hide (5) is offered.
        if (isSendSide() && rlRightTranslation.visibility == View.VISIBLE) {
            items.add(
                XCEditSheet.Item(
                    5,
                    context.getString(R.string.hide_translation)
                )
            )
        } else if (rlLeftTranslation.visibility != View.VISIBLE) {
            items.add(
                XCEditSheet.Item(
                    4,
                    context.getString(R.string.translate)
                )
            )
        } else {
            items.add(
                XCEditSheet.Item(
                    5,
                    context.getString(R.string.hide_translation)
                )
            )
        }

        // Copy and forward are always added, after the translation option.
        items.add(
            XCEditSheet.Item(
                1,
                context.getString(R.string.copy)
            )
        )

        items.add(
            XCEditSheet.Item(
                7,
                context.getString(R.string.transmit)
            )
        )
    }

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_text
    }

    /**
     * Assigns every lateinit field; any bind or menu call made before this throws
     * UninitializedPropertyAccessException.
     */
    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)

        tvLeftMessage = rootView.findViewById(R.id.tvLeftMessage)
        ivLeftInNote = rootView.findViewById(R.id.ivLeftInNote)
        rlLeftTranslation = rootView.findViewById(R.id.rlLeftTranslation)
        tvLeftTranslation = rootView.findViewById(R.id.tvLeftTranslation)
        tvLeftTranslating = rootView.findViewById(R.id.tvLeftTranslating)
        viewLeftTranslationDivider = rootView.findViewById(R.id.viewLeftTranslationDivider)

        tvRightMessage = rootView.findViewById(R.id.tvRightMessage)
        ivRightInNote = rootView.findViewById(R.id.ivRightInNote)
        rlRightTranslation = rootView.findViewById(R.id.rlRightTranslation)
        tvRightTranslation = rootView.findViewById(R.id.tvRightTranslation)
        tvRightTranslating = rootView.findViewById(R.id.tvRightTranslating)
        viewRightTranslationDivider = rootView.findViewById(R.id.viewRightTranslationDivider)

        // Inside these lambdas, this is the enclosing item view, so each listener sizes the
        // divider of the view that created it.
        leftPreDrawListener = ViewTreeObserver.OnPreDrawListener { adjustLeftDividerWidth(this) }
        rightPreDrawListener = ViewTreeObserver.OnPreDrawListener { adjustRightDividerWidth(this) }
    }

    /**
     * Handles the ids produced by addEditItems. Every branch picks the right-side views when
     * isSendSide() is true and the left-side views otherwise.
     */
    override fun onExtraEditItemSelected(itemId: Int) {
        if (1 == itemId) {
            //复制
            val tvMessage: TextView = if (isSendSide()) tvRightMessage else tvLeftMessage
            val vgTranslation: RelativeLayout =
                if (isSendSide()) rlRightTranslation else rlLeftTranslation
            val tvTranslation: TextView =
                if (isSendSide()) tvRightTranslation else tvLeftTranslation
            UMAnalyticsHelper.reportEventWithTag(
                context,
                "message_tab",
                "复制消息"
            )
            // Example: message "Hi" with a visible translation "Hola" copies "Hi\nHola", while a
            // hidden panel copies just "Hi".
            val appendString =
                if (vgTranslation.visibility == View.VISIBLE) "\n${tvTranslation.text}" else ""
            ClipboardUtil.copy(context, "${tvMessage.text}$appendString")
        } else if (4 == itemId) {
            val tvTranslating: TextView =
                if (isSendSide()) tvRightTranslating else tvLeftTranslating
            val tvMessage: TextView = if (isSendSide()) tvRightMessage else tvLeftMessage
            val vgTranslation: RelativeLayout =
                if (isSendSide()) rlRightTranslation else rlLeftTranslation
            val tvTranslation: TextView =
                if (isSendSide()) tvRightTranslation else tvLeftTranslation

            UMAnalyticsHelper.reportEventWithTag(
                BaseApp.getApplication(),
                "message_tab",
                "点击翻译"
            )

            // With no saved language and an Activity context, the language settings screen opens
            // instead and nothing is translated, so the user has to choose translate again. With
            // any other context the request is sent with whatever loadSaved returns.
            if (null == Language.loadSaved() && context is Activity) {
                ARouter.getInstance().build("/rendavel_settings/trans/language").navigation()
            } else {
                // The label stays visible until onTranslationResult runs, which hides it whatever
                // the outcome.
                tvTranslating.visibility = View.VISIBLE
                LanguageOperation.translate(
                    context,
                    Language.loadSaved(),
                    tvMessage.text.toString()
                ) { task ->
                    onTranslationResult(
                        tvTranslating,
                        vgTranslation,
                        this,
                        tvTranslation,
                        task
                    )
                }
            }
        } else if (5 == itemId) {
            val vgTranslation: RelativeLayout =
                if (isSendSide()) rlRightTranslation else rlLeftTranslation
            // Clearing the model as well as hiding the panel keeps it hidden after a rebind, since
            // bind shows the panel only for a non-empty translation.
            messageItem.message.setTranslation(null)
            vgTranslation.visibility = View.GONE
        } else if (6 == itemId) {
            UMAnalyticsHelper.reportEventWithTag(
                BaseApp.getApplication(),
                "message_tab",
                "点击“添加到笔记”"
            )
            // Single chats name the draft after the chat user; any other chat type looks up the
            // group by chatId and uses its name.
            val noteName: String
            if (messageItem.message.chatType() == ChatType.kSingleChat) {
                noteName =
                    context.getString(R.string.draft_note_name, messageItem.message.chatUser().name())
            } else {
                noteName = context.getString(
                    R.string.draft_group_note_name,
                    GroupManager.getInstance().getGroup(messageItem.message.chatId()).name
                )
            }

            // Example: text "Hi" with translation "Hola" gives "Hi\nHola"; with no translation the
            // note text is just "Hi".
            val noteText =
                messageItem.message.text() + if (!TextUtils.isEmpty(messageItem.message.translation()))
                    "\n${messageItem.message.translation()}" else ""

            val service = (ARouter.getInstance().build("/note/service/data").navigation())
            // Requires context to be an Activity, since the cast throws otherwise. A service that
            // is not a RendaVelProvider gives a null result, which counts as failure.
            val result: RouteResult? = (service as? RendaVelProvider)?.startService(
                context as Activity, Bundle().apply {
                    putLong("note_id", messageItem.message.chatId())
                    putString("draft_name", noteName)
                    putString("note_text", noteText)
                }
            )
            // Unless the call returns a result that reports success, the message is left
            // unchanged.
            val succeed = result != null && result.isSuccess()
            if (succeed) {
                //编辑成功，消息的属性就会发生变化
                messageItem.message.markInNote()
                messageItem.message.save(context)

                val ivInNote: ImageView = if (isSendSide()) ivRightInNote else ivLeftInNote
                setVisible(ivInNote, messageItem.message.isInNote())
            }
        } else if (7 == itemId) {
            //转发
            val shareContent = RendaVelShareContent(ChatMessageType.kText, messageItem.message.text())
            // Only the original message text is shared, as kText content with transmit set to
            // true; any translation is left out.
            ARouter.getInstance().build("/message/activity/rendavel/share")
                .withBoolean("transmit", true)
                .withSerializable("object", shareContent)
                .navigation()
        }
    }
}
