/*
 * Builds and fills one chat message row whose layout has an incoming half (left) and an outgoing
 * half (right). Only one half is shown, chosen by the message item's type. inflateLayout runs the
 * setup in a fixed order: inflate the subclass layout, create the spinner animation, bind the
 * child views, attach listeners, then do the first bind. Later binds can swap messageItem, and the
 * listeners read that field when they fire, so they always act on the message currently shown.
 * Subclasses supply the layout id and extra long-press menu entries through the open hooks.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper

import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.ChatEventType
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.im.chat.ChatMessage
import cn.weldalor.im.chat.ChatType
import cn.weldalor.im.chat.MemberInfoManager
import cn.weldalor.im.chat.group.GroupManager

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.utils.Event

import de.greenrobot.event.EventBus

/**
 * messageItem is a var because bind replaces it each time the row is reused.
 */
abstract class ChatMessageItemView(
    protected val context: Context,
    protected val type: Type,
    protected var messageItem: ChatMessageItemList.MessageItem
) : View.OnLongClickListener {

    companion object {
        // Edit sheet item ids handled by this class
        private const val MENU_DELETE = 2
        private const val MENU_AT = 3
    }

    /**
     * These lateinit views are only set by bindViews, so reading any of them before inflateLayout
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rlLeftViews: View
    private lateinit var llRightViews: View
    private lateinit var ivLeftAvatar: ImageView
    private lateinit var ivLeftRole: ImageView
    private lateinit var llLeftNameContainer: LinearLayout
    private lateinit var tvLeftNickname: TextView
    private lateinit var ivLeftVip: ImageView

    private lateinit var ivRightAvatar: ImageView
    private lateinit var ivRightRole: ImageView
    private lateinit var ivStatus: ImageView

    private lateinit var layoutView: View
    /**
     * Created in initRotateAnimation and started only for messages in the sending state.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Recomputed on every bind from the item type; kMessageSend means the right side.
     */
    private var sendSide = false

    /**
     * Entries added here come before Delete in the long-press sheet; their ids must differ from 2
     * and 3, or the sheet handler treats them as delete or @.
     */
    open fun addEditItems(items: ArrayList<XCEditSheet.Item>) {}

    // Most item views name their layout through getLayoutResourceId2.
    open fun getLayoutResourceId(): Int = getLayoutResourceId2()

    /**
     * Returns 0 by default, which names no layout, so a subclass must override this or
     * getLayoutResourceId before inflateLayout runs.
     */
    open fun getLayoutResourceId2(): Int = 0

    /**
     * Receives every sheet id other than MENU_DELETE and MENU_AT.
     */
    open fun onExtraEditItemSelected(which: Int) {}

    open fun setSendSide(sendSide: Boolean) {
        this.sendSide = sendSide
    }

    /**
     * Bind resources
     */
    @CallSuper
    open fun onLayoutInflated(rootView: View) {
        // This binds from the layoutView field rather than the parameter, so it relies on
        // inflateLayout having already assigned that field.
        bindViews(layoutView)
    }

    private fun initRotateAnimation() {
        // Turns a full circle around the view's centre, so the status icon spins in place.
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation?.interpolator = LinearInterpolator()
        rotateAnimation?.duration = 1000L
        // A repeat count of -1 equals Animation.INFINITE, so the spinner keeps going until
        // updateStatusIcon clears it; the linear interpolator keeps its speed even.
        rotateAnimation?.repeatCount = -1
    }


    /**
     * Bind views
     */
    private fun bindViews(rootView: View) {
        // Every subclass layout must contain all of these ids, because the base class binds them
        // all.
        rlLeftViews = rootView.findViewById(R.id.rlLeftViews)
        llRightViews = rootView.findViewById(R.id.llRightViews)

        ivLeftAvatar = rootView.findViewById(R.id.ivLeftAvatar)
        ivLeftRole = rootView.findViewById(R.id.ivLeftRole)
        llLeftNameContainer = rootView.findViewById(R.id.llLeftNameContainer)
        tvLeftNickname = rootView.findViewById(R.id.tvLeftNickname)
        ivLeftVip = rootView.findViewById(R.id.ivLeftVip)

        ivRightAvatar = rootView.findViewById(R.id.ivRightAvatar)
        ivRightRole = rootView.findViewById(R.id.ivRightRole)
        ivStatus = rootView.findViewById(R.id.ivStatus)
    }

    @CallSuper
    open fun bindListeners() {
        // Subclasses that override this must call super, or the status, avatar and long-click
        // handlers are never attached.
        bindStatusClick()
        bindAvatarClicks()
        bindLongClicks()
    }

    private fun bindAvatarClicks() {
        ivLeftAvatar.setOnClickListener {
            // The profile service is looked up by route on each click; if the result is not a
            // ProfileService, the click does nothing.
            ARouter.getInstance()
                .build("/app_common/service/profile")
                .navigation().takeIf { it is ProfileService }?.let {
                    (it as ProfileService).openProfile(context, messageItem.message.peerInfo())
                }
        }
        ivRightAvatar.setOnClickListener {
            // The right avatar always opens the logged-in account's profile, not the message
            // peer's.
            ARouter.getInstance()
                .build("/app_common/service/profile")
                .navigation().takeIf { it is ProfileService }?.let {
                    (it as ProfileService).openProfile(context, MemberInfo(AccountHelper.getAccount2().userId(), BaseApp.getEnvType()))
                }
        }
    }

    private fun bindStatusClick() {
        ivStatus.setOnClickListener {
            // The dialog opens only for failed sends; clicks in any other state are ignored. The
            // cast requires the view to have been built with an Activity context.
            if (ChatMessage.Status.kSendFail == messageItem.message.status()) {
                SDAlertDlg.showMessage(context.getString(R.string.resend_this_message), context as Activity, object : SDAlertDlg.SDAlertDlgClickListener {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            val chat = ChatManager.instance()
                                .getChat(messageItem.message)
                            // getChat may return null, and then the resend is skipped.
                            chat?.resend(messageItem.message)
                        }
                    }
                })
            }
        }
    }

    @CallSuper
    open fun bindLongClicks() {
        // A long press on the row opens the edit sheet through onLongClick, while a long press on
        // the left avatar posts an @ event directly.
        layoutView.setOnLongClickListener(this@ChatMessageItemView)
        ivLeftAvatar.setOnLongClickListener {
            if (messageItem.message.peerInfo().nickName != null
                && messageItem.message.chatType() == ChatType.kGroupChat) {
                UMAnalyticsHelper.reportEventWithTag(
                    BaseApp.getApplication(), "message_tab", "长按头像")
                postAtMemberEvent(messageItem.message.peerInfo())
            }
            // The press is consumed even in one-to-one chats, where nothing happens, so no click
            // follows.
            true
        }
    }

    private fun updateStatusIcon() {
        // The icon is reset first because rows are rebound; this stops a spinner left over from an
        // earlier sending state.
        ivStatus.visibility = View.INVISIBLE
        ivStatus.clearAnimation()

        when (messageItem.message.status()) {
            ChatMessage.Status.kSending -> {
                ivStatus.visibility = View.VISIBLE
                ivStatus.setImageResource(R.mipmap.message_sending)
                ivStatus.startAnimation(rotateAnimation)
            }
            ChatMessage.Status.kSendFail -> {
                ivStatus.visibility = View.VISIBLE
                ivStatus.setImageResource(R.mipmap.resend)
            }
            else -> {
            }
        }
    }

    @CallSuper
    open fun bind(messageItem: ChatMessageItemList.MessageItem) {
        // The new item is stored before anything else so that listeners and the side helpers read
        // it.
        this.messageItem = messageItem
        setSendSide(ChatMessageItemList.MessageItemType.kMessageSend == messageItem.type)
        if (isSendSide()) {
            rlLeftViews.visibility = View.GONE
            llRightViews.visibility = View.VISIBLE
            bindRightItem(messageItem)
        } else {
            rlLeftViews.visibility = View.VISIBLE
            llRightViews.visibility = View.GONE
            bindLeftItem(messageItem)
        }
    }

    open fun isSendSide(): Boolean {
        return sendSide
    }

    @CallSuper
    open fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        // Display data comes from the member cache, keyed by the peer's userId, not from the
        // message's own peerInfo.
        val memberInfo = MemberInfoManager.getInstance().getMemberInfo(messageItem.message.peerInfo().userId)
        val govType = memberInfo.getGovType()
        ImageLoaderImpl.instance().displayCircleImage(
            memberInfo.avatar, ivLeftAvatar, R.mipmap.default_avatar
        )
        if (messageItem.message.chatType() == ChatType.kGroupChat) {
            llLeftNameContainer.visibility = View.VISIBLE
            tvLeftNickname.text = memberInfo.remarkOrName
            // The owner badge is set as the right compound drawable, and the else branch clears it
            // so a reused row does not keep it.
            if (memberInfo.userId == GroupManager.getInstance().getGroup(messageItem.message.groupId()).uid) {
                tvLeftNickname.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.group_owner_icon, 0
                )
            } else {
                tvLeftNickname.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            // A teacher badge outranks VIP; setting resource 0 removes any badge left from a
            // previous bind.
            if (memberInfo.isEligible) {
                ivLeftVip.setImageResource(R.mipmap.teacher)
            } else if (messageItem.message.isVip()) {
                ivLeftVip.setImageResource(R.mipmap.vip)
            } else {
                ivLeftVip.setImageResource(0)
            }
        } else {
            llLeftNameContainer.visibility = View.GONE
        }

        // The role logo appears only when govType is neither 0 nor 3 and the row is not in-call;
        // for example, govType 3 hides it.
        if (govType != 0 &&
            type != Type.kInCall &&
            govType != 3
        ) {
            ivLeftRole.visibility = View.VISIBLE
            ImageLoaderImpl.instance().displayCircleImage(
                OnlineConfig.getInstance().getDefaultGovLogoUrl(govType),
                ivLeftRole, 0
            )
        } else {
            ivLeftRole.visibility = View.GONE
        }

        // In-call rows hide the avatar entirely.
        if (Type.kInCall == type) {
            ivLeftAvatar.visibility = View.GONE
        } else {
            ivLeftAvatar.visibility = View.VISIBLE
        }
    }

    @CallSuper
    open fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        // Only the low 8 bits of gov are used, so 0x0102 gives govType 2.
        val govType: Int = AccountHelper.getAccount2().gov and 0x000000FF
        ImageLoaderImpl.instance().displayCircleImage(
            AccountHelper.getAccount2().avatar, ivRightAvatar, R.mipmap.default_avatar
        )

        if (govType != 0 &&
            type != Type.kInCall &&
            govType != 3
        ) {
            ivRightRole.visibility = View.VISIBLE
            ImageLoaderImpl.instance().displayCircleImage(
                OnlineConfig.getInstance().getDefaultGovLogoUrl(govType),
                ivRightRole, 0
            )
        } else {
            ivRightRole.visibility = View.GONE
        }

        if (Type.kInCall == type) {
            ivRightAvatar.visibility = View.GONE
        } else {
            ivRightAvatar.visibility = View.VISIBLE
        }

        // The send-status icon is updated only on the outgoing side.
        updateStatusIcon()
    }

    fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without a parent, so its root gets no parent layout params here.
        layoutView = inflater.inflate(getLayoutResourceId(), null)
        // The tag lets code holding only the View reach this item view.
        layoutView.tag = this
        initRotateAnimation()
        onLayoutInflated(layoutView)
        bindListeners()
        // The first bind uses the item passed to the constructor.
        bind(messageItem)
    }

    fun getLayoutView(): View {
        // Throws if it is called before inflateLayout.
        return layoutView
    }

    override fun onLongClick(v: View?): Boolean {
        val items = ArrayList<XCEditSheet.Item>()
        // Sheet order is subclass items, then Delete, then @name for group chats whose peer has a
        // non-null remarkOrName. The avatar long press checks nickName instead.
        addEditItems(items)
        items.add(XCEditSheet.Item(MENU_DELETE, context.getString(R.string.delete)))
        if (messageItem.message.peerInfo().remarkOrName != null
            && messageItem.message.chatType() == ChatType.kGroupChat) {
            items.add(
                XCEditSheet.Item(
                    MENU_AT,
                    "@${messageItem.message.peerInfo().remarkOrName}"))
        }

        // The callback receives the id of the chosen item.
        XCEditSheet.show(context as Activity, null, items) {
            when (it) {
                MENU_DELETE -> {
                    val chat = ChatManager.instance().getChat(messageItem.message)
                    chat?.deleteMessage(messageItem.message)
                }
                MENU_AT -> {
                    UMAnalyticsHelper.reportEventWithTag(
                        BaseApp.getApplication(), "message_tab", "长按消息后@某人")
                    postAtMemberEvent(messageItem.message.peerInfo())
                }
                else -> {
                    onExtraEditItemSelected(it)
                }
            }
        }
        // Returning true consumes the long press, so no click follows.
        return true
    }

    private fun postAtMemberEvent(memberInfo: MemberInfo) {
        val event = Event(ChatEventType.kMessageAtMember)
        event.setData(memberInfo)
        // The event is posted on the default EventBus, carrying the member so that subscribers can
        // insert the mention.
        EventBus.getDefault().post(event)
    }
}
