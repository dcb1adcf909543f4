/*
 * Renders a shared check-in card in a chat message, on either side, with avatar, name, check-in
 * counts and study minutes. The left binding builds the member from the current account. The right
 * binding takes the "user" object from the JSON content, or falls back to the message's
 * memberInfo. Both then go through bindShareCard, which reads the "check_in" object, sets a
 * rounded wave image, loads the avatar, wires a container click that opens the member's profile,
 * and highlights each number with buildCheckInText. When a daily count is present on a screen that
 * is not large, the container is resized to fixed dimensions.
 */
package com.rendavel.chat.message.itemview

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.BitmapUtil
import org.json.JSONException
import org.json.JSONObject

class ChatMessageItemViewCheckInShare(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) : ChatMessageItemView(context, type, messageItem) {
    private lateinit var leftCheckInShareContainer: RelativeLayout
    private lateinit var leftCheckInShareLogo: ImageView
    private lateinit var leftCheckInShareWave: ImageView
    private lateinit var leftCheckInShareAvatar: ImageView
    private lateinit var leftCheckInShareName: TextView
    private lateinit var leftCheckInShareTimes: TextView
    private lateinit var leftCheckInShareDuration: TextView


    private lateinit var rightCheckInShareContainer: RelativeLayout
    private lateinit var rightCheckInShareLogo: ImageView
    private lateinit var rightCheckInShareWave: ImageView
    private lateinit var rightCheckInShareAvatar: ImageView
    private lateinit var rightCheckInShareName: TextView
    private lateinit var rightCheckInShareTimes: TextView
    private lateinit var rightCheckInShareDuration: TextView


    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_check_in_share
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        leftCheckInShareContainer = rootView.findViewById(R.id.rlLeftCheckInShareContainer)
        leftCheckInShareLogo = rootView.findViewById(R.id.ivLeftCheckInShareLogo)
        leftCheckInShareWave = rootView.findViewById(R.id.ivLeftCheckInShareWave)
        leftCheckInShareAvatar = rootView.findViewById(R.id.ivLeftCheckInShareAvatar)
        leftCheckInShareName = rootView.findViewById(R.id.tvLeftCheckInShareName)
        leftCheckInShareTimes = rootView.findViewById(R.id.tvLeftCheckInShareTimes)
        leftCheckInShareDuration = rootView.findViewById(R.id.tvLeftCheckInShareDuration)

        rightCheckInShareContainer = rootView.findViewById(R.id.rlRightCheckInShareContainer)
        rightCheckInShareLogo = rootView.findViewById(R.id.ivRightCheckInShareLogo)
        rightCheckInShareWave = rootView.findViewById(R.id.ivRightCheckInShareWave)
        rightCheckInShareAvatar = rootView.findViewById(R.id.ivRightCheckInShareAvatar)
        rightCheckInShareName = rootView.findViewById(R.id.tvRightCheckInShareName)
        rightCheckInShareTimes = rootView.findViewById(R.id.tvRightCheckInShareTimes)
        rightCheckInShareDuration = rootView.findViewById(R.id.tvRightCheckInShareDuration)

    }

    /**
     * Both side containers register this view as their long-click listener, so a long press on
     * either card reaches the base class's long-click handling.
     */
    override fun bindLongClicks() {
        super.bindLongClicks()
        leftCheckInShareContainer.setOnLongClickListener(this)
        rightCheckInShareContainer.setOnLongClickListener(this)
    }

    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        // The account avatar fills both the third and the fourth constructor arguments.
        val memberInfo = MemberInfo(
            AccountImpl.instance().userId,
            AccountImpl.instance().name,
            AccountImpl.instance().avatar,
            AccountImpl.instance().avatar,
            AccountImpl.instance().category
        )
        bindShareCard(
            memberInfo,
            leftCheckInShareLogo,
            leftCheckInShareWave,
            leftCheckInShareAvatar,
            leftCheckInShareName,
            leftCheckInShareTimes,
            leftCheckInShareDuration,
            leftCheckInShareContainer
        )
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        // This parse is outside the try in bindShareCard, so content that is not valid JSON falls
        // back to the message's own memberInfo here.
        val shareCard = try { JSONObject(messageItem.message.content) } catch (ignore: JSONException) { null }
        // Content with no "user" key, as well as content that failed to parse (shareCard null),
        // uses the sender info already attached to the message.
        val memberInfo = if (shareCard != null && shareCard.has("user")){
            MemberInfo().fromJson(shareCard.optJSONObject("user"))
        }
        else {
            messageItem.message.memberInfo
        }

        bindShareCard(
            memberInfo,
            rightCheckInShareLogo,
            rightCheckInShareWave,
            rightCheckInShareAvatar,
            rightCheckInShareName,
            rightCheckInShareTimes,
            rightCheckInShareDuration,
            rightCheckInShareContainer
        )
    }


    private fun bindShareCard(
        memberInfo: MemberInfo, logo: ImageView,
        wave: ImageView,
        avatar: ImageView,
        name: TextView,
        times: TextView,
        duration: TextView,
        container: ViewGroup
    ) {
        // Everything after the logo is skipped if the content is not valid JSON, leaving the other
        // views as they were.
        try {
            logo.setImageResource(BaseApp.instance.drawableRes)

            // A missing "check_in" object reads as empty for the reads below.
            val checkIn = JSONObject(messageItem.message.content)
                .optJSONObject("check_in") ?: JSONObject()

            // Each count defaults to 0 when its key is absent, and a daily count of 0 suppresses
            // the second line below.
            val checkInCount = checkIn.optInt("signcn", 0)
            val dailyCount = checkIn.optInt("daily_check_in", 0)

            // This value is divided by 60 with integer division further down, so 150 shows as 2
            // and anything under 60 shows as 0.
            val courseDuration = checkIn.optInt("acc_duration", 0)

            // The rounded bitmap is rebuilt on every bind; a null result falls back to the
            // unrounded mipmap.
            val waveBitmap = buildWaveBitmap()
            if (waveBitmap != null) {
                wave.setImageBitmap(waveBitmap)
            } else {
                wave.setImageResource(R.mipmap.share_check_in_wave)
            }

            ImageLoaderImpl.instance().displayCircleImage(
                memberInfo.avatar,
                avatar,
                R.drawable.default_avatar
            )

            name.text = memberInfo.name

            // The listener captures this binding's memberInfo, and a later bind replaces it with a
            // new one.
            container.setOnClickListener {
                val profileService = ARouter.getInstance().build(
                    "/app_common/service/profile"
                ).navigation()

                if (profileService is ProfileService) {
                    profileService.openProfile(
                        context, memberInfo
                    )
                }
            }

            // The text is replaced here, so the daily line appended below never accumulates across
            // rebinds.
            times.text = buildCheckInText(
                checkInCount.toString(),
                context.getString(R.string.rating_share_check_in_check_count, checkInCount)
            )

            if (dailyCount > 0) {
                times.append(
                    buildCheckInText(
                        dailyCount.toString(),
                        context.getString(
                            R.string.rating_share_daily_check_in_check_count,
                            dailyCount
                        )
                    )
                )

                // On screens that are not large, the container gets new FrameLayout params sized
                // from the space_240 and space_165 dimensions, which also replaces any margins or
                // gravity it had. Nothing here restores the size when a later bind has no daily
                // count.
                if (!AndroidPlatformUtil.isLargeScreen()) {
                    val layoutParams = FrameLayout.LayoutParams(
                        ResourcesUtils.getDimension(context, R.dimen.space_240).toInt(),
                        ResourcesUtils.getDimension(context, R.dimen.space_165).toInt()
                    )

                    container.layoutParams = layoutParams
                }

            }

            // Integer division turns acc_duration into whole minutes: 3599 becomes 59. The same
            // truncated value is both formatted into the string and used as the highlighted
            // substring.
            duration.text = buildCheckInText(
                (courseDuration / 60).toString(),
                context.getString(R.string.rating_share_check_in_study_minute, courseDuration / 60)
            )

        } catch (ignore: JSONException) {

        }
    }

    /**
     * Highlights the first occurrence of subText with main_yellow at text_size_14, truncated to
     * whole pixels; it is the fixed-style counterpart of the check-in view's version.
     */
    private fun buildCheckInText(
        subText: String,
        content: String,
    ): SpannableString {
        return SpanUtils.setColorAndSize(
            content.indexOf(subText, 0, false),
            subText.length, content, ResourcesUtils.getColor(
                context,
                R.color.main_yellow
            ), ResourcesUtils.getDimension(
                context,
                R.dimen.text_size_14
            ).toInt()
        )
    }

    /**
     * Converts the wave mipmap to a bitmap and rounds its corners with the space_7 dimension as
     * the radius; bindShareCard treats a null return as a reason to use the raw resource.
     */
    private fun buildWaveBitmap(): Bitmap? {
        val bitmap: Bitmap? = BitmapUtil.drawableToBitmap(
            ResourcesUtils.getDrawable(
                context,
                R.mipmap.share_check_in_wave
            )
        )
        return BitmapUtil.toRoundCorner(
            bitmap,
            ResourcesUtils.getDimension(context, R.dimen.space_7)
        )
    }
}
