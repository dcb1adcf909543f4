/*
 * Shows a home-page top card in one of two layouts, chosen once at construction by the UI style.
 * setTopCardData switches between a centred task layout with a pulsing icon (card type 2) and a
 * tip layout with title, subtitle and action button (other types), then styles or hides the card
 * by type. Every click handler reports an analytics event, routes to another screen and records
 * the click for auto-tracking. applySkin recolours the task layout from the loaded skin. The view
 * fields are looked up in onFinishInflate, so binding before that leaves them null and every safe
 * call skips.
 */
package com.rendavel.junior.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ResourcesUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.R
import com.rendavel.junior.model.TopCardData
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.route.RouterConstants

class HomepageTopCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Child views of the inflated layout, assigned in onFinishInflate and null until then.
     */
    private var tipContainer: ViewGroup? = null
    private var centerContainer: ViewGroup? = null
    private var centerTitle: TextView? = null
    private var title: TextView? = null
    private var subTitle: TextView? = null
    private var centerSubTitle: TextView? = null
    private var actionButton: TextView? = null
    private var actionIcon: View? = null
    private var lineIcon: ImageView? = null

    /**
     * Replaced on each type-2 bind after the previous set is cancelled, so at most one pulse set
     * is kept and driven by updateAnimation.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * One drawable shared with the skin helper as the centre container's background; only its
     * corner radius is set here.
     */
    private val cornerBackground = GradientDrawable()

    /**
     * Read once per instance, so the chosen layout and the style checks below stay fixed for this
     * view's life.
     */
    private val isGlobalStyle: Boolean = UIStyleController.isStyleOne()

    init {
        inflateLayout()
    }

    /**
     * Inflates into this FrameLayout, so the layout's views become children that findViewById can
     * reach.
     */
    private fun inflateLayout() {
        if (isGlobalStyle) {
            LayoutInflater.from(context).inflate(R.layout.homepage_view_top_card_global, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.homepage_view_top_card, this)
        }
        cornerBackground.cornerRadius = resources.getDimension(R.dimen.space_12)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tipContainer = findViewById(R.id.rlTopCardTipContainer)
        centerContainer = findViewById(R.id.rlTopCardCenterContainer)
        title = findViewById(R.id.tvTitle)
        centerTitle = findViewById(R.id.tvCenterTitle)
        subTitle = findViewById(R.id.tvSubTitle)
        centerSubTitle = findViewById(R.id.tvCenterSubTitle)
        actionButton = findViewById(R.id.tvAction)
        actionIcon = findViewById(R.id.ivAction)
        lineIcon = findViewById(R.id.ivLine)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun setTopCardData(topCardData: TopCardData) {
        // Example: type 2 in global style returns here, before visibility, click listeners or
        // animation are set, leaving the card as it was.
        if (topCardData.cardType == 2) {
            if (isGlobalStyle) {
                return
            }
            centerContainer?.visibility = View.VISIBLE
            tipContainer?.visibility = View.GONE
            centerTitle?.text = topCardData.subTitle
            centerSubTitle?.text = topCardData.title
            actionIcon?.setOnClickListener(::onIconClick)
            centerContainer?.setOnClickListener(::onContainerClick)

            // Grows to 1.1 and shrinks to 0.9; with INFINITE and REVERSE it swings back and forth
            // until cancelled.
            val objectAnimatorScaleX = ObjectAnimator.ofFloat(actionIcon, "scaleX", 1.1f, .9f)
            val objectAnimatorScaleY = ObjectAnimator.ofFloat(actionIcon, "scaleY", 1.1f, .9f)
            objectAnimatorScaleX.repeatCount = ObjectAnimator.INFINITE
            objectAnimatorScaleX.repeatMode = ObjectAnimator.REVERSE
            objectAnimatorScaleY.repeatCount = ObjectAnimator.INFINITE
            objectAnimatorScaleY.repeatMode = ObjectAnimator.REVERSE
            animatorSet?.cancel()
            animatorSet = AnimatorSet().apply {
                playTogether(objectAnimatorScaleX, objectAnimatorScaleY)
            }
            // 666 ms per direction, so one grow-and-shrink cycle takes 1332 ms.
            animatorSet?.duration = 666L

            actionButton?.visibility = View.GONE
            actionIcon?.visibility = View.VISIBLE
            // Starts at once, because actionIcon was just made visible.
            updateAnimation(true)
        } else {
            centerContainer?.visibility = View.GONE
            tipContainer?.visibility = View.VISIBLE
            title?.text = topCardData.title
            subTitle?.text = topCardData.subTitle
            // Empty or null text hides the view, so no blank line takes up space.
            subTitle?.visibility =
                if (TextUtils.isEmpty(topCardData.subTitle)) View.GONE else View.VISIBLE
            actionButton?.text = topCardData.buttonText
            actionButton?.visibility =
                if (TextUtils.isEmpty(topCardData.buttonText)) View.GONE else View.VISIBLE
            actionIcon?.visibility = View.GONE
        }
        // Captures this call's data, so a click always acts on the most recent bind.
        actionButton?.setOnClickListener { onActionClick(topCardData, it) }
        visibility = View.VISIBLE
        // Second pass: styles by type after the layout is filled, and may hide the whole card
        // again.
        when (topCardData.cardType) {
            1 -> {
                // Global style keeps its XML styling for type 1; the card is already visible.
                if (isGlobalStyle) {
                    return
                }
                tipContainer?.setBackgroundResource(R.drawable.homepage_top_bg_corner_eafaff_12)
                title?.paint?.textSize =
                    ResourcesUtils.getDimensionSp(context, R.dimen.text_size_13)
                subTitle?.paint?.textSize =
                    ResourcesUtils.getDimensionSp(context, R.dimen.text_size_13)
                subTitle?.setTextColor(ResourcesUtils.getColor(context, R.color.c_555555))
            }
            2 -> {
                // the task card keeps its layout styling
            }
            3 -> {
                if (isGlobalStyle) {
                    visibility = View.GONE
                    return
                }
                // Type 3 uses a lighter background, a larger title and smaller grey subtitle than
                // type 1.
                tipContainer?.setBackgroundResource(R.drawable.homepage_top_bg_corner_f9f9f9_12)
                title?.paint?.textSize =
                    ResourcesUtils.getDimensionSp(context, R.dimen.text_size_18)
                subTitle?.paint?.textSize =
                    ResourcesUtils.getDimensionSp(context, R.dimen.text_size_12)
                subTitle?.setTextColor(ResourcesUtils.getColor(context, R.color.c_999999))
            }
            else -> {
                // Example: type 0 or 4 fills the tip layout above, then hides the card.
                visibility = View.GONE
            }

        }
    }

    private fun onIconClick(view: View) {
        openTaskCenter()
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private fun onContainerClick(view: View) {
        openTaskCenter()
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Routes by card type; type 3 opens a video player, and other non-task types open the card's
     * own route.
     */
    private fun onActionClick(topCardData: TopCardData, view: View) {
        when (topCardData.cardType) {
            2 -> {
                openTaskCenter()
            }
            3 -> {
                UMAnalyticsHelper.reportEventWithTag(context, "Home_Kid_Page", "热身课点击次数")
                // Passes the card's route as the video path, along with a key and tag for
                // reporting watch time.
                ARouter.getInstance()
                    .build("/media/video/play")
                    .withString("video_path", topCardData.route)
                    .withString("time_process_key", "Home_Kid_Page")
                    .withString("time_process_tag", "热身课用户退出视频时长")
                    .navigation()
            }
            else -> {
                if (context == null) {
                    val exception = NullPointerException("null cannot be cast to non-null type android.app.Activity")
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    throw exception
                }
                // Requires the host context to be an Activity; any other context fails the cast.
                RouterConstants.navigate(context as Activity, topCardData.route)
            }
        }
        // Reached after each branch, so every handled click is tracked once here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private fun openTaskCenter() {
        UMAnalyticsHelper.reportEventWithTag(context, "Home_Kid_Page", "任务中心按钮点击")
        RouterConstants.navigate(context as Activity, "/taskcenter")
    }

    /**
     * Lets callers pause or resume the pulse; it starts only while the icon is shown, so
     * tip-layout cards cancel instead.
     */
    fun updateAnimation(enable: Boolean) {
        if (actionIcon?.visibility == View.VISIBLE && enable) {
            animatorSet?.start()
        } else {
            animatorSet?.cancel()
        }
    }

    /** The skin's icons and colours arrived: applies them (applySkin). */
    fun refreshIcon() {
        applySkin()
    }

    /**
     * Does nothing until the skin helper has a skin, so calls made before loading are ignored.
     */
    fun applySkin() {
        ChangeIconHelper.getInstance().skin ?: return
        ChangeIconHelper.getInstance()
            .setTextColorSkin(centerTitle!!, "home_tab_task_big_text_color")
        ChangeIconHelper.getInstance()
            .setTextColorSkin(centerSubTitle!!, "home_tab_top_task_small_text_color")
        ChangeIconHelper.getInstance().setBackgroundSkin(
            centerContainer,
            cornerBackground,
            "home_tab_task_backgroundcolor"
        )
        ChangeIconHelper.getInstance().setIconSkin(lineIcon, "home_tab_top_task_GO_icon_top")
        // Outside global style, actionIcon is treated as an ImageView so it can take the GO icon.
        if (!isGlobalStyle) {
            ChangeIconHelper.getInstance()
                .setIconSkin(actionIcon as ImageView, "home_tab_top_task_GO_icon")
        }
    }
}
