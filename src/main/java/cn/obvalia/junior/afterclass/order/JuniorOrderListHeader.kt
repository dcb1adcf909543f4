/*
 * Renders the header above a junior order list. It has a renewal card with remaining lessons, a
 * progress bar and a pulsing button, and a share card with this week's coin reward and a
 * highlighted alert message. Assigning lessonInfo or shareDiary rebinds that card at once, and a
 * null value hides it. The constructor picks one of two layouts from the UI style and wraps it in
 * JuniorOrderListHeaderBinding, so the bind methods use one set of views and branch on
 * isGlobalStyle only for colors, spans and shadows. The button's pulse is rebuilt on each lesson
 * bind and is started or cancelled as the view attaches and detaches.
 */
package cn.obvalia.junior.afterclass.order

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderGlobalBinding
import cn.obvalia.junior.afterclass.model.StudyDiaryWeeklyShareInfo
import cn.obvalia.junior.afterclass.order.model.LessonInfo

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils

import me.jessyan.autosize.utils.AutoSizeUtils

class JuniorOrderListHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    interface onViewChangeListener {

    }

    /**
     * Wraps whichever generated layout binding init inflated; every view reference in it is
     * nullable, so most view access below goes through safe calls.
     */
    @SuppressLint("InflateParams")
    private val binding: JuniorOrderListHeaderBinding
    /**
     * True when the global layout was inflated; decides plain versus colored renewal text, the
     * reward colors and whether shadows are drawn.
     */
    private var isGlobalStyle = false

    /**
     * Pulse animation for the renewal button, replaced on each non-null lesson bind; null until
     * the first one, which makes updateAnimation do nothing.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Every assignment, including null or the same value, rebinds the share card immediately.
     */
    var shareDiary: StudyDiaryWeeklyShareInfo? = null
        set(value) {
            field = value
            bindShareDiary()
        }
    /**
     * Every assignment rebinds the renewal card and rebuilds or cancels the pulse.
     */
    var lessonInfo: LessonInfo? = null
        set(value) {
            field = value
            bindLessonInfo()
        }

    init {
        // isStyleOne selects the global layout; inflate attaches the layout to this FrameLayout
        // because attachToRoot is true, and the cast chooses which JuniorOrderListHeaderBinding
        // constructor maps the views.
        binding = if (UIStyleController.isStyleOne()) {
            isGlobalStyle = true
            JuniorOrderListHeaderBinding(
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(context),
                    R.layout.after_class_header_global,
                    this,
                    true
                ) as AfterClassHeaderGlobalBinding
            )
        } else {
            isGlobalStyle = false
            JuniorOrderListHeaderBinding(
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(context),
                    R.layout.after_class_header,
                    this,
                    true
                ) as AfterClassHeaderBinding
            )
        }

        // Stores this header as the tag of the inflated root view.
        binding.root?.tag = this
    }

    /**
     * Starts the pulse only when asked to and when the button is visible; any other case cancels
     * it.
     */
    private fun updateAnimation(show: Boolean) {
        if (binding.buttonImage?.visibility == View.VISIBLE && show) {
            animatorSet?.start()
        } else {
            animatorSet?.cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse after reattaching, because onDetachedFromWindow cancels it; with a
        // null animatorSet the comparison is false and nothing runs.
        if (lessonInfo != null && animatorSet?.isStarted == false) {
            updateAnimation(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the infinitely repeating pulse so it does not keep running while the view is
        // off-screen.
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    @SuppressLint("StringFormatMatches")
    private fun bindLessonInfo() {
        if (lessonInfo == null) {
            binding.renewContainer?.visibility = GONE
            updateAnimation(false)
            return
        }
        binding.renewContainer?.visibility = VISIBLE
        lessonInfo?.let {
            // In the non-global style only the first occurrence of the leftnum digits in the
            // formatted tip is colored; e.g. leftnum 12 colors the two characters where "12" first
            // appears.
            val tip = context.getString(R.string.renew_title, it.leftnum)
            if (isGlobalStyle) {
                binding.renewTitle?.text = tip
            } else
                binding.renewTitle?.text = SpanUtils.setColor(
                    tip.indexOf(it.leftnum.toString()),
                    it.leftnum.toString().length,
                    tip,
                    ResourcesUtils.getColor(context, R.color.c_ff5532)
                )
            ImageLoaderImpl.getInstance().displayImage(it.button, binding.buttonImage)
            // The click goes through onRouteClick, which reads lessonInfo at click time rather
            // than the value bound here.
            binding.buttonImage?.setOnClickListener { v ->
                run { onRouteClick(this, v) }
            }

            // Share of lessons used, by integer division: totalnum 10 and leftnum 3 give 70,
            // totalnum 3 and leftnum 1 give 66. With totalnum 0 the bar keeps its previous
            // progress.
            if (it.totalnum != 0)
                binding.progressBar?.progress = (it.totalnum - it.leftnum) * 100 / it.totalnum

            // The shadow background is built only for the non-global layout.
            if (!isGlobalStyle) {
                ShadowDrawable.Builder(binding.renewContainer!!)
                    .b(ResourcesUtils.getColor(context, R.color.white))
                    .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
                    .f(AutoSizeUtils.dp2px(context, 10.0f))
                    .g(AutoSizeUtils.dp2px(context, 12.0f))
                    .a()
            }

            // The pulse scales the button between 1.1 and 0.9 on both axes, reversing forever.
            val scaleXAnimator =
                ObjectAnimator.ofFloat(binding.buttonImage, "scaleX", 1.1F, 0.9F)
            val scaleYAnimator =
                ObjectAnimator.ofFloat(binding.buttonImage, "scaleY", 1.1F, 0.9F)

            scaleXAnimator.repeatCount = ValueAnimator.INFINITE
            scaleXAnimator.repeatMode = ValueAnimator.REVERSE

            scaleYAnimator.repeatCount = ValueAnimator.INFINITE
            scaleYAnimator.repeatMode = ValueAnimator.REVERSE

            // Cancel the old set before replacing it, or its infinite animators would keep running
            // with no reference left to stop them.
            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            animatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
            // Applies 666 ms to each child animator, so one grow or shrink pass takes that long.
            animatorSet?.duration = 666L

            // This only starts the pulse if buttonImage is visible.
            updateAnimation(true)
        }
    }

    private fun bindShareDiary() {
        if (shareDiary == null) {
            binding.shareContainer?.visibility = View.GONE
            return
        }
        binding.shareContainer?.visibility = View.VISIBLE
        shareDiary?.let {
            ChangeIconHelper.getInstance().changeIcon(binding.sharePhoto, binding.shareIcon, "class_log_tab_share_photo")

            // When shouldreward is set, the pending-coin text gets a background and text color
            // that depend on the style; otherwise the claimed text is gray in both styles. The img
            // tag carries a drawable resource id, and fromHtmlWithImages is given the same id.
            if (it.shouldreward) {
                binding.rewardText?.background = ResourcesUtils.getDrawable(
                    context,
                    if (isGlobalStyle) R.drawable.bg_corner_ffe800_12 else R.drawable.bg_corner_ff9b37_12
                )
                binding.rewardText?.text = SpanUtils.fromHtmlWithImages(
                    context,
                    "本周<img src='${R.drawable.star_coin_small}'>${it.shouldrewardcoin}待领取",
                    R.drawable.star_coin_small
                )
                binding.rewardText?.setTextColor(ResourcesUtils.getColor(context, if (isGlobalStyle) R.color.c_904000 else R.color.c_ff9b37))
            } else {
                binding.rewardText?.background =
                    ResourcesUtils.getDrawable(context, R.drawable.bg_corner_aab9ca_12)
                binding.rewardText?.text =
                    SpanUtils.fromHtmlWithImages(
                        context,
                        "本周<img src='${R.drawable.star_coin_middle_gray}'>${it.shouldrewardcoin}已领",
                        R.drawable.star_coin_middle_gray
                    )
                binding.rewardText?.setTextColor(ResourcesUtils.getColor(context, R.color.c_aab9ca))
            }

            // Builds the alert as HTML. The text starts in gray, and each alertcolortext phrase
            // found in it closes the gray font, is wrapped in orange, then reopens gray unless it
            // is the list's last entry. E.g. alerttext "Get coins now" with ["coins"] yields gray
            // "Get ", orange "coins", then " now" outside any font tag. replace changes every
            // occurrence of a phrase.
            var alert = "<font color=\"_555555\">" + it.alerttext
            if (it.alertcolortext.size == 0) {
                alert = "$alert</font>"
            } else {
                for (i in 0..it.alertcolortext.size - 1) {
                    if (it.alerttext.contains(it.alertcolortext[i])) {
                        val reopen = if (i != it.alertcolortext.size - 1) "<font color=\"_555555\">" else ""
                        alert = alert.replace(
                            it.alertcolortext[i],
                            "</font><font color=\"_FF9B37\">" + it.alertcolortext[i] + "</font>" + reopen
                        )
                    }
                }
            }
            // '_' stands in for '#' in the font colors above
            alert = alert.replace("\n", "<br>").replace("_", "#")
            // The flags overload exists only from API 24; older versions use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.alertText?.text = Html.fromHtml(alert, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.alertText?.text = Html.fromHtml(alert)
            }

            if (!isGlobalStyle) {
                ShadowDrawable.Builder(binding.shareContainer!!)
                    .b(ResourcesUtils.getColor(context, R.color.white))
                    .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
                    .f(AutoSizeUtils.dp2px(context, 10.0f))
                    .g(AutoSizeUtils.dp2px(context, 12.0f))
                    .a()
            }
        }
    }

    companion object {
        @SensorsDataInstrumented
        private fun onRouteClick(header: JuniorOrderListHeader, view: View) {
            // The context must be an Activity or the cast throws. Without a route nothing
            // navigates, but the click is still tracked.
            header.lessonInfo?.route?.let {
                RouterConstants.navigate(header.context as Activity, it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
