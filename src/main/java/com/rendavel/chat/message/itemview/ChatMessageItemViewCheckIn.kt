/*
 * Renders a daily check-in chat message as a bubble on the left or right side, inside the base
 * item view's inflate and bind flow. onLayoutInflated caches both sides' views. bindLeftItem or
 * bindRightItem then passes that side's views to bindCheckIn, which parses the message content as
 * JSON, highlights the day count and the minutes, and makes the callee name clickable. A tap on
 * the name goes to openTeacherProfile, which looks up a profile service by route and opens the
 * profile only for a nonzero id. The lateinit views must be assigned in onLayoutInflated before
 * any bind or long-click setup reads them.
 */
package com.rendavel.chat.message.itemview

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import cn.cydevex.ResourcesUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.span.SpanUtils
import org.json.JSONException
import org.json.JSONObject

class ChatMessageItemViewCheckIn(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) : ChatMessageItemView(context, type, messageItem) {
    private lateinit var leftCheckInContainer: RelativeLayout
    private lateinit var leftCheckInLogo: ImageView
    private lateinit var leftCheckInTimes: TextView
    private lateinit var leftCheckInTeacher: TextView

    private lateinit var rightCheckInContainer: RelativeLayout
    private lateinit var rightCheckInLogo: ImageView
    private lateinit var rightCheckInTimes: TextView
    private lateinit var rightCheckInTeacher: TextView

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_check_in
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        leftCheckInContainer = rootView.findViewById(R.id.rlLeftCheckInContainer)
        rightCheckInContainer = rootView.findViewById(R.id.rlRightCheckInContainer)
        leftCheckInLogo = rootView.findViewById(R.id.ivLeftCheckInLogo)
        leftCheckInTimes = rootView.findViewById(R.id.tvLeftCheckInTimes)
        leftCheckInTeacher = rootView.findViewById(R.id.tvLeftCheckInTeacher)

        rightCheckInLogo = rootView.findViewById(R.id.ivRightCheckInLogo)
        rightCheckInTimes = rootView.findViewById(R.id.tvRightCheckInTimes)
        rightCheckInTeacher = rootView.findViewById(R.id.tvRightCheckInTeacher)
    }

    /**
     * Both side containers register this view as their long-click listener, so a long press on
     * either bubble reaches the base class's long-click handling.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        leftCheckInContainer.setOnLongClickListener(this)
        rightCheckInContainer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        bindCheckIn(leftCheckInLogo, leftCheckInTimes, leftCheckInTeacher)
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        bindCheckIn(rightCheckInLogo, rightCheckInTimes, rightCheckInTeacher)
    }

    private fun bindCheckIn(
        logo: ImageView,
        timesView: TextView,
        teacherTimeView: TextView,
    ) {

        // The logo is set before the JSON parse, so it still shows when the content fails to
        // parse.
        logo.setImageResource(BaseApp.instance.drawableRes)

        // LinkMovementMethod is what delivers taps to the clickable span set below; without it,
        // tapping the teacher name does nothing.
        teacherTimeView.movementMethod = LinkMovementMethod.getInstance()

        try {
            // Any JSONException abandons the rest of the binding silently, so both text views keep
            // whatever text they already held.
            val checkIn = JSONObject(messageItem.message.content)
            // optInt gives 0 when "cn" is absent, so a missing count shows as 0 with the singular
            // unit.
            val days = checkIn.optInt("cn")
            // The plural unit is used only above 1: days = 3 gets days_unit, while 1 or 0 gets
            // day_unit.
            val timesPrompt =
                if (days > 1) {
                    context.getString(
                        R.string.im_daily_check_in_prompt,
                        days
                    ) + context.getString(R.string.days_unit)
                } else {
                    context.getString(
                        R.string.im_daily_check_in_prompt,
                        days
                    ) + context.getString(R.string.day_unit)
                }

            val mins = checkIn.optInt("mins")
            val teacherName = checkIn.optString("callee")
            // calleeid defaults to 0, and openTeacherProfile treats 0 as nothing to open.
            val teacherId = checkIn.optLong("calleeid", 0)

            // Only the first occurrence of the day digits inside the prompt is recolored and
            // resized.
            timesView.text = buildCheckInText(
                days.toString(),
                timesPrompt,
                R.color.main_yellow,
                R.dimen.text_size_18
            )

            val teacherPrompt = context.getString(R.string.message_talked_teacher, teacherName)
            val totalDurationPrompt = context.getString(R.string.message_daily_check_in, mins)

            // The span covers the first case-sensitive occurrence of the name in the formatted
            // prompt, colored with text_color_clickable, and the lambda runs when it is tapped.
            teacherTimeView.text = SpanUtils.setClickableColor(
                teacherPrompt.indexOf(teacherName, 0, false),
                teacherName.length,
                teacherPrompt, ResourcesUtils.getColor(
                    context,
                    R.color.text_color_clickable
                ), false
            ) {
                openTeacherProfile(teacherId, teacherName)
            }

            // The minutes line is appended after the teacher span in the same TextView rather than
            // replacing its text.
            teacherTimeView.append(
                buildCheckInText(
                    mins.toString(),
                    totalDurationPrompt,
                    R.color.main_yellow,
                    R.dimen.text_size_18
                )
            )
        } catch (ignore: JSONException) {

        }

    }

    /**
     * The profile service is resolved through ARouter by route and checked with is, so a missing
     * or differently typed service makes the tap do nothing; id 0 skips the lookup entirely.
     */
    private fun openTeacherProfile(id: Long, name: String) {
        if (id != 0L) {
            val profileService = ARouter.getInstance().build(
                "/app_common/service/profile"
            ).navigation()

            val memberInfo = MemberInfo(id, name, "", "", 2)
            if (profileService is ProfileService) {
                profileService.openProfile(
                    context, memberInfo
                )
            }
        }

    }

    /**
     * Returns content with the first occurrence of subText colored and sized. For example, subText
     * "5" in a prompt reading "checked in 5 days" styles only the "5". The dimension is converted
     * to pixels and truncated by toInt.
     */
    private fun buildCheckInText(
        subText: String,
        content: String,
        @ColorRes colorRes: Int,
        @DimenRes dimenRes: Int
    ): SpannableString {
        return SpanUtils.setColorAndSize(
            content.indexOf(subText, 0, false),
            subText.length, content, ResourcesUtils.getColor(
                context,
                colorRes
            ), ResourcesUtils.getDimension(
                context,
                dimenRes
            ).toInt()
        )
    }
}
