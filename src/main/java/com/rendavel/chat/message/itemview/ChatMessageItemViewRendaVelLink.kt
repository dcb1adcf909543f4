/*
 * Shows a chat message that shares a course, a card, a common link, a teacher profile or a generic
 * link as one bubble with avatar, prompt, optional name and description, and acts on the target
 * when the bubble is tapped. onLayoutInflated must run before bindLongClicks, bindLeftItem or
 * bindRightItem, because the view fields are lateinit and only it assigns them. bindLeftItem and
 * bindRightItem hand one side's views to bindContent, which parses the message content JSON by
 * message type, fills the views and sets a click listener. Each listener calls one on...Click
 * handler, which tries a route, an action, a web page or a profile service and then reports the
 * click to SensorsDataAutoTrackHelper.
 */
package com.rendavel.chat.message.itemview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.ChatMessageType

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList.MessageItem
import com.rendavel.chat.message.model.Type
import com.rendavel.chat.model.CommonLink
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.model.Action
import com.obvalia.baselogic.model.RendaVelLink
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.share.RendaVelCard
import com.obvalia.course.base.Course
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.AndroidPlatformUtil

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Renders several link-style message types (course, card, common link, teacher, RendaVel link) with
 * one layout; the left and right sides each have their own set of views, filled by the same
 * bindContent.
 */
class ChatMessageItemViewRendaVelLink(context: Context, type: Type, messageItem: MessageItem) :
    ChatMessageItemView(context, type, messageItem) {

    /**
     * Left-side views, assigned only in onLayoutInflated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var llLeftRendaVelLinkContainer: LinearLayout
    private lateinit var ivLeftRendaVelLinkAvatar: ImageView
    private lateinit var tvLeftRendaVelLinkPrompt: TextView
    private lateinit var tvLeftRendaVelLinkName: TextView
    private lateinit var tvLeftRendaVelLinkDesc: TextView

    /**
     * Right-side counterparts of the left views; same lateinit rule.
     */
    private lateinit var llRightRendaVelLinkContainer: LinearLayout
    private lateinit var tvRightRendaVelLinkPrompt: TextView
    private lateinit var ivRightRendaVelLinkAvatar: ImageView
    private lateinit var tvRightRendaVelLinkName: TextView
    private lateinit var tvRightRendaVelLinkDesc: TextView

    /**
     * 长按监听事件绑定
     */
    override fun bindLongClicks() {
        // Both containers get the listener whichever side this message uses, so a long-press on
        // either bubble reaches the same handler as the base class's views.
        super.bindLongClicks()
        llRightRendaVelLinkContainer.setOnLongClickListener(this)
        llLeftRendaVelLinkContainer.setOnLongClickListener(this)
    }

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_rendavel_link
    }

    /**
     * super runs first so the base class finishes its own setup before the ten side-specific views
     * are looked up in the same root.
     */
    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        llRightRendaVelLinkContainer = rootView.findViewById(R.id.llRightRendaVelLinkContainer)
        ivRightRendaVelLinkAvatar = rootView.findViewById(R.id.ivRightRendaVelLinkAvatar)
        tvRightRendaVelLinkPrompt = rootView.findViewById(R.id.tvRightRendaVelLinkPrompt)
        tvRightRendaVelLinkName = rootView.findViewById(R.id.tvRightRendaVelLinkName)
        tvRightRendaVelLinkDesc = rootView.findViewById(R.id.tvRightRendaVelLinkDesc)
        llLeftRendaVelLinkContainer = rootView.findViewById(R.id.llLeftRendaVelLinkContainer)
        ivLeftRendaVelLinkAvatar = rootView.findViewById(R.id.ivLeftRendaVelLinkAvatar)
        tvLeftRendaVelLinkPrompt = rootView.findViewById(R.id.tvLeftRendaVelLinkPrompt)
        tvLeftRendaVelLinkName = rootView.findViewById(R.id.tvLeftRendaVelLinkName)
        tvLeftRendaVelLinkDesc = rootView.findViewById(R.id.tvLeftRendaVelLinkDesc)
    }

    /**
     * 绑定左侧item数据
     */
    override fun bindLeftItem(messageItem: MessageItem) {
        super.bindLeftItem(messageItem)
        bindContent(
            messageItem,
            llLeftRendaVelLinkContainer,
            ivLeftRendaVelLinkAvatar,
            tvLeftRendaVelLinkPrompt,
            tvLeftRendaVelLinkName,
            tvLeftRendaVelLinkDesc
        )
    }

    /**
     * Every branch sets tvName visibility, tvDesc.maxLines and the container's click listener, so
     * nothing from an earlier bind of these same views survives into the new type. The prompt text
     * and avatar are likewise set in every branch.
     */
    private fun bindContent(messageItem: MessageItem, container: ViewGroup, ivAvatar: ImageView, tvPrompt: TextView, tvName: TextView, tvDesc: TextView) {
        // A JSONException from any parse stops the branch at that point without any message. Views
        // already set keep the new values, and the rest keep what they held before.
        try {
            if (messageItem.message.type() == ChatMessageType.kShareCourseOld) {
                // The content string is parsed twice, once for course_info and once for user_info.
                val course = Course().parse(JSONObject(messageItem.message.content()).optJSONObject("course_info"))
                course.memberInfo = MemberInfo().fromJson(JSONObject(messageItem.message.content()).optJSONObject("user_info"))
                // The prompt names the sharer from user_info by remark or name, not the course
                // author.
                tvPrompt.text = context.getString(R.string.im_share_a_course_to_you, course.memberInfo.getRemarkOrName())
                ImageLoaderImpl.getInstance().displayCircleImage(course.memberInfo.getAvatar(), ivAvatar, R.drawable.default_avatar)
                tvName.visibility = View.VISIBLE
                tvName.text = course.displayTitle
                tvDesc.maxLines = 2
                tvDesc.text = course.brief
                // Old shared courses have no tap action. Passing null removes a listener left by
                // an earlier bind of another type.
                container.setOnClickListener(null)
            } else if (messageItem.message.type() == ChatMessageType.kRendaVelCard) {
                val card = RendaVelCard().parse2(JSONObject(messageItem.message.content()))
                tvPrompt.text = card.localizedTitle
                // This branch passes 0 as the placeholder, where the other branches pass
                // default_avatar.
                ImageLoaderImpl.getInstance().displayCircleImage(card.imageUrl, ivAvatar, 0)
                tvName.visibility = View.GONE
                tvDesc.maxLines = 3
                tvDesc.text = card.shareDescription
                container.setOnClickListener { v ->
                    onCardClick(card, v)
                }
            } else if (messageItem.message.type() == ChatMessageType.kCommonLink) {
                val link = CommonLink().parse(JSONObject(messageItem.message.content()))
                tvPrompt.text = link.title()
                ImageLoaderImpl.getInstance().displayCircleImage(link.avatar(), ivAvatar, R.drawable.default_avatar)
                tvName.visibility = View.GONE
                tvDesc.maxLines = 3
                tvDesc.text = link.content()
                container.setOnClickListener { v ->
                    onCommonLinkClick(link, v)
                }
            } else if (messageItem.message.type() == ChatMessageType.kShareTeacher) {
                val profile = ServicerProfile().apply {
                    this.fromJson(JSONObject(messageItem.message.content()))
                }
                // The prompt is the share text and the teacher's remark or name joined by one
                // space, e.g. "<share text> Alice".
                tvPrompt.text = String.format(Locale.getDefault(),"%s %s", context.getString(R.string.im_share_a_teacher_to_you), profile.remarkOrName)
                ImageLoaderImpl.getInstance().displayCircleImage(profile.avatar, ivAvatar, R.drawable.default_avatar)
                tvName.visibility = View.GONE
                tvDesc.maxLines = 2
                tvDesc.text = profile.getSignOrDefault(context)
                container.setOnClickListener { v ->
                    onTeacherClick(profile, v)
                }
            } else {
                // Every type not matched above is parsed as a RendaVelLink, including
                // kRecommendPodcast, which is only told apart on click.
                val link = RendaVelLink().parse(JSONObject(messageItem.message.content()))
                tvPrompt.text = if (AndroidPlatformUtil.isChinese()) link.title() else link.titleEn()
                ImageLoaderImpl.getInstance().displayCircleImage(link.avatar(), ivAvatar, R.drawable.default_avatar)
                tvName.visibility = View.GONE
                tvDesc.maxLines = 3
                tvDesc.text = if (AndroidPlatformUtil.isChinese()) link.description() else link.descriptionEn()
                container.setOnClickListener { v ->
                    onRendaVelLinkClick(messageItem, link, v)
                }
            }

        } catch (ignored: JSONException) {
        }
    }

    /**
     * Tries the card's route first; only when the router reports it handled skips the fallback. A
     * non-empty route needs context to be an Activity, or the cast throws ClassCastException.
     */
    private fun onCardClick(card: RendaVelCard, view: View) {
        var needExit = false

        if (!TextUtils.isEmpty(card.route)) {
            val activity = context as Activity
            needExit = RouterConstants.openRoute(activity, card.route).isHandled()
        }

        // Fallback order is the card's action if present, else a web view built from the card's
        // fields.
        if (!needExit) {
            if (null != card.action) {
                Action.doAction(context, card.action)
            } else {
                // The web view gets the card's share title, description, image and URL, plus the
                // card's share JSON as share_message.
                ARouter.getInstance().build("/webview/web/webview")
                    .withString("title", card.localizedTitle)
                    .withString("url", card.url)
                    .withBoolean("in_rendavel", true)
                    .withString("share_title", card.shareTitle)
                    .withString("share_content", card.shareDescription)
                    .withString("share_url", card.url)
                    .withString("share_image", card.shareImage)
                    .withString("share_message", card.toJsonShare().toString())
                    .navigation()
            }
        }
        // Tracking runs after whichever path was taken, including when nothing opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Only a non-empty route does anything; a null or empty route leaves just the tracking call,
     * with no action or web fallback.
     */
    private fun onCommonLinkClick(link: CommonLink, view: View) {
        link.route.let {
            if (!it.isNullOrEmpty()) {
                // context must be an Activity here, or the cast throws ClassCastException.
                val activity = context as Activity
                RouterConstants.openRoute(activity, it)
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTeacherClick(profile: ServicerProfile, view: View) {
        // The profile service is looked up by path. If the result is not a ProfileService, no
        // profile opens, but the click is still tracked.
        val obj = ARouter.getInstance().build("/app_common/service/profile").navigation()
        val service = (if (obj is ProfileService) obj else null)
        service?.openProfile(context, profile)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onRendaVelLinkClick(messageItem: MessageItem, link: RendaVelLink, view: View) {
        // The podcast event is reported before routing, so it is sent even if the route or action
        // fails.
        if (messageItem.message.type() == ChatMessageType.kRecommendPodcast) {
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "podcast_recommend","点击精选播客内播客卡片")
        }

        // A non-empty route wins and the action is then ignored. Unlike onCardClick, the route's
        // result is not checked, so no fallback follows a route that was not handled.
        val route = link.route
        if (!route.isNullOrEmpty()) {
            val activity = context as Activity
            RouterConstants.openRoute(activity, route)
        } else if (null != link.action()) {
            Action.doAction(context, link.action())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 绑定右侧item数据
     */
    override fun bindRightItem(messageItem: MessageItem) {
        // Mirrors bindLeftItem with the right-side views; bindContent treats both sides alike.
        super.bindRightItem(messageItem)
        bindContent(
            messageItem,
            llRightRendaVelLinkContainer,
            ivRightRendaVelLinkAvatar,
            tvRightRendaVelLinkPrompt,
            tvRightRendaVelLinkName,
            tvRightRendaVelLinkDesc
        )
    }
}
