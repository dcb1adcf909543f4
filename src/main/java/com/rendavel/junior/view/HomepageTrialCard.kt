/*
 * A home-screen card that shows a trial lesson from TrialCardData and routes taps to in-app
 * destinations with analytics events. The constructor inflates one of two layouts, chosen by a
 * style flag, and wraps its views in a HomepageViewTrialCard holder. It also reads shadow
 * attributes, which onFinishInflate later turns into padding and a ShadowDrawable, so the
 * constructor must run first. bind() fills text, colours, images and click listeners, or hides the
 * card for certain inputs, and can be called again to rebind.
 */
package com.rendavel.junior.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.HomepageViewTrialCardBinding
import com.rendavel.junior.home.databinding.HomepageViewTrialCardGlobalBinding
import com.rendavel.junior.model.TrialCardData
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.TimeUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class HomepageTrialCard : FrameLayout {

    /**
     * Holder for the inflated views, so the rest of the class works the same with either layout.
     */
    private val cardView: HomepageViewTrialCard
    private var shadowWidth: Int = 0
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var shadowColor: Int = 0
    private var backColor: Int = 0
    /**
     * Set by bind() and read in onInterceptTouchEvent.
     */
    private var interceptTouch = false
    /**
     * Read once at construction and used for the layout choice, corner radii and shadow size; a
     * later style change does not affect an existing card.
     */
    private val useGlobalStyle = UIStyleController.isStyleOne()


    /**
     * There is no one-argument constructor, so this view is only created with an AttributeSet, as
     * during XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the chosen layout becomes this FrameLayout's child.
        cardView = if (useGlobalStyle) {
            val binding = DataBindingUtil.inflate<HomepageViewTrialCardGlobalBinding>(
                LayoutInflater.from(context),
                R.layout.homepage_view_trial_card_global,
                this,
                true
            )
            HomepageViewTrialCard(binding)
        } else {
            val binding = DataBindingUtil.inflate<HomepageViewTrialCardBinding>(
                LayoutInflater.from(context),
                R.layout.homepage_view_trial_card,
                this,
                true
            )
            HomepageViewTrialCard(binding)
        }
        // Without attrs every shadow value stays 0, so both colours are 0 (fully transparent) and
        // the padding is zero.
        if (attrs != null) {

            val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RendaVelCardView)
            if (obtainStyledAttributes != null) {
                offsetX = obtainStyledAttributes.getDimensionPixelSize(R.styleable.RendaVelCardView_offset_x, 0)
                offsetY = obtainStyledAttributes.getDimensionPixelSize(R.styleable.RendaVelCardView_offset_y, 0)
                shadowWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.RendaVelCardView_shadow_width, 0)
                shadowColor = obtainStyledAttributes.getColor(R.styleable.RendaVelCardView_shadow_color, ResourcesUtils.getColor(context, R.color.black_10))
                backColor = obtainStyledAttributes.getColor(R.styleable.RendaVelCardView_back_color, ResourcesUtils.getColor(context, R.color.white))
                obtainStyledAttributes.recycle()
            }
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The corner radius comes from the space_12 dimension, converted to whole pixels.
        val radius = ResourcesUtils.getDimension(context, R.dimen.space_12).toInt()
        if (useGlobalStyle) {
            cardView.backgroundImage.setCornerRadius(radius, radius, radius, radius)
        } else {
            // In the non-global style only the first two corner arguments get the radius and the
            // last two are square.
            cardView.backgroundImage.setCornerRadius(radius, radius, 0, 0)
        }

        // The offset shifts the padding toward the shadow. For example, shadowWidth 8, offsetX 2
        // and offsetY 4 give left 6, top 4, right 10 and bottom 12.
        cardView.cardContainer.setPadding(
            shadowWidth - offsetX, shadowWidth - offsetY, shadowWidth + offsetX, shadowWidth + offsetY
        )


        // The builder gets the same attribute values, plus 1dp on the width and a 20dp or 12dp
        // value that depends on the style.
        ShadowDrawable.Builder(cardView.cardContainer)
            .b(backColor)
            .c(offsetX)
            .d(offsetY)
            .e(shadowColor)
            .f(shadowWidth + AutoSizeUtils.dp2px(context, 1f))
            .g(AutoSizeUtils.dp2px(context, if (useGlobalStyle) 20f else 12f))
            .a()
    }


    // Keeps touches away from the children while interception is on
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

    private fun trackCardClick(data: TrialCardData) {
        // Card types outside this table get no tracking code and report only the tagged event
        // below.
        val trackCode = when (data.cardType) {
            200 -> "1.2_Homepage_page.2_Default_area.2_A512750_ele"
            800 -> "1.2_Homepage_page.2_Default_area.2_A512751_ele"
            300 -> "1.2_Homepage_page.2_Default_area.2_A514745_ele"
            400 -> "1.2_Homepage_page.2_Default_area.2_A512707_ele"
            500 -> "1.2_Homepage_page.2_Default_area.2_A608561_ele"
            700 -> "1.2_Homepage_page.2_Default_area.2_A608562_ele"
            else -> null
        }

        // The event name includes the button text currently shown, so it changes with whatever
        // bind() last set.
        UMAnalyticsHelper.reportEventWithTag(
            context,
            "Home_Kid_Page",
            "试听课程卡点击${cardView.actionText.text}"
        )
        trackCode?.let {
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.getTrackInfo(),
                trackCode
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(hideCard: Boolean?, data: TrialCardData?, interceptTouch: Boolean) {
        // Stored before the early return, so the interception setting also applies while the card
        // is hidden.
        this.interceptTouch = interceptTouch

        // A null hideCard counts as not hidden. A null data or card type 900 or 100 also hides the
        // card, and the rest of bind() is skipped.
        if (hideCard == true || data == null || data.cardType == 900 || data.cardType == 100) {
            visibility = View.GONE
            return
        }
        // The display event is reported only when the card goes from GONE to visible, not on every
        // rebind of a visible card.
        if (visibility == View.GONE) {
            UMAnalyticsHelper.reportEventWithTag(
                context,
                "Home_Kid_Page",
                "试听课程卡展示"
            )
        }
        visibility = View.VISIBLE



        cardView.actionText.text = data.buttonText
        // Container taps skip card tracking while the WeChat title is shown, and navigate only
        // when classimagerouter is non-null.
        cardView.cardContainer.setOnClickListener {
            if (context is Activity) {
                if (!data.isshowwechattitle){
                    trackCardClick(data)
                }
                data.classimagerouter?.let { router ->
                    RouterConstants.navigate(context as Activity, router)
                }
            }
        }

        // The action text has its own listener, so tapping it navigates to data.route rather than
        // the container's route.
        cardView.actionText.setOnClickListener {
            RouterConstants.navigate(context as Activity, data.route)
            trackCardClick(data)
        }

        // In the global layout wechatTitleText is null, so these null-safe calls do nothing there.
        if (data.isshowwechattitle) {
            cardView.wechatTitleText?.visibility = View.VISIBLE
            cardView.wechatTitleText?.text = data.wechattitle
            val background= ResourcesUtils.getDrawable(context, R.drawable.bg_corner_ff6646_21)
            // If wechatcolor does not parse as a colour, the tint falls back to buttonColor.
            cardView.wechatTitleText?.background = com.obvalia.image.Util.tintDrawable(background, try {
                Color.parseColor(data.wechatcolor)
            } catch (e: Exception) {
                Color.parseColor(data.buttonColor)
            })
            cardView.wechatTitleText?.setOnClickListener {
                data.wechatrouter?.let {
                    RouterConstants.navigate(context as Activity, it)
                }
            }
        }else{
            cardView.wechatTitleText?.visibility = View.GONE
        }

        if (data.showFeedBack) {
            cardView.feedbackContainer.visibility = View.VISIBLE

            cardView.feedbackContainer.setOnClickListener {
                if (context is Activity) {

                    UMAnalyticsHelper.reportEventWithTag(
                        context,
                        "Home_Kid_Page",
                        "试听课程卡点击填写反馈"
                    )
                    UMAnalyticsHelper.reportBuriedEvent(
                        context,
                        false,
                        2,
                        Util.getTrackInfo(),
                        "1.2_Homepage_page.2_Default_area.2_A608564_ele"
                    )
                    RouterConstants.navigate(context as Activity, data.feedBackRoute)
                }
            }
        } else {
            cardView.feedbackContainer.visibility = View.GONE
        }
        // Card type 800 gets a plain white background with grey, end-aligned text. Every other
        // type gets a centred white label on the rounded drawable tinted with buttonColor.
        if (data.cardType == 800) {
            cardView.actionText.setBackgroundResource(R.color.white)
            cardView.actionText.setTextColor(
                ResourcesUtils.getColor(
                    context,
                    R.color.c_999999
                )
            )
            cardView.actionText.setGravity(Gravity.CENTER or Gravity.END)
        } else {
            cardView.actionText.setGravity(Gravity.CENTER)
            cardView.actionText.setTextColor(Color.WHITE)
            cardView.actionText.setBackground(
                com.obvalia.image.Util.tintDrawable(
                    ResourcesUtils.getDrawable(context, R.drawable.bg_corner_ff6646_21),
                    Color.parseColor(data.buttonColor)
                )
            )
        }

        // classStamp is in seconds, so the current time is converted to seconds before
        // subtracting. A positive offset means the class time has passed.
        val classStampOffset = System.currentTimeMillis() / 1000 - data.classStamp
        val classStampOffsetMin = classStampOffset / 60


        // The enter-classroom view replaces the background only for type 500 from the class start
        // up to 1799 seconds after it. For example, a class that began 600 s ago gives 10 minutes
        // and shows it, while a future class gives a negative offset and shows the background.
        if (data.cardType == 500 && classStampOffset >= 0 && classStampOffsetMin < 30) {
            cardView.enterClassRoom.visibility = View.VISIBLE
            cardView.backgroundImage.visibility = View.INVISIBLE
        } else {
            cardView.enterClassRoom.visibility = View.INVISIBLE
            cardView.backgroundImage.visibility = View.VISIBLE
            ImageLoaderImpl.getInstance().displayImage(data.background, cardView.backgroundImage)
        }

        // The WeChat content replaces both the course name and the time line, so setCourseTime is
        // not called then.
        if (data.isshowwechatcontent) {
            cardView.courseNameText.text = data.wechatfirstcontent
            cardView.titleText.text = data.wechatsecondcontent
        } else {
            cardView.courseNameText.text = data.title
            setCourseTime(data)
        }
    }

    /**
     * classStatus takes priority over applyStatus. Status 200 shows the class date, its
     * description and start time; otherwise an applyStatus of 200 shows the apply date; otherwise
     * a fixed string is shown. Stamps are seconds, multiplied by 1000 for the formatters.
     */
    private fun setCourseTime(data: TrialCardData) {
        val classStatus = data.classStatus

        if (classStatus == 200) {
            val timeStamp = data.classStamp * 1000
            val time =
                TimeUtil.formatTime(timeStamp, context.getString(R.string.date_format))
            val timeDes = TimeUtils.getDateDescription(context, timeStamp)
            val beginTime = TimeUtil.formatTime(timeStamp, "HH:mm")
            cardView.titleText.text = "$time ($timeDes) $beginTime"
        } else if (data.applyStatus == 200) {
            val timeStamp = data.applyStamp * 1000
            val time =
                TimeUtil.formatTime(timeStamp, context.getString(R.string.date_format))
            val timeDes = TimeUtils.getDateDescription(context, timeStamp)
            cardView.titleText.text = "$time ($timeDes)"
        } else {
            cardView.titleText.text = resources.getString(R.string.arrange_for_you)
        }
    }

}
