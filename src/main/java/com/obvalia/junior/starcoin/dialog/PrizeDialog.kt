/*
 * Shows the reward popup for a PrizeDialogContent: a looping Lottie animation, texts and a pulsing
 * confirm button, with an optional voice clip playing alongside. The content's type chooses
 * between the money layout (type 1, animation picked by bounty) and the gift layout (any other
 * type, with a picture and a fixed animation). All of this binding happens in the ViewHolder for
 * tvTitleTips, which reaches the other views through the dialog. Clicking confirm reports an
 * analytics event, follows the content's route if it has one, and dismisses; the dismiss listener
 * stops the voice and then calls the caller's OnDialogDismiss.
 */
package com.obvalia.junior.starcoin.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.bean.PrizeDialogContent
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.talk.baseui.ext.playLottie
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import com.obvalia.utils.TimeUtil

object PrizeDialog {

    /**
     * 奖励对象弹窗
     */
    fun show(context: Activity, displayType: Int, prizeDialogContent:PrizeDialogContent, listener: OnDialogDismiss) {
        val contentUrls : MutableList<String> = ArrayList()
        prizeDialogContent.apply {
            if (displayType == 1){
                when (bounty) {
                    250 -> {
                        contentUrls.add("https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_250.json")
                    }
                    500 -> {
                        contentUrls.add("https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_500.json")
                    }
                    800 -> {
                        contentUrls.add("https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_800.json")
                    }
                    else -> {
                        contentUrls.add("https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_250.json")
                    }
                }
            }else{
                //奖励实物的动画
                contentUrls.add("https://static.example/static/starcoin/lottie/omp-upload-1605844167610-reward_in_kind_animation.json")
            }

        }

        // The voice starts before the dialog is built and is stopped in the dismiss listener
        // below, so it plays while the popup is open.
        if (!TextUtils.isEmpty(prizeDialogContent.voiceurl)) {
            VoicePlayer.getInstance().play(context, prizeDialogContent.voiceurl)
        }
        // An anonymous subclass of RendaVelDialog is built on the prize layout; each ViewHolder
        // names a view id and receives that view as a TextView in onGetView.
        object : RendaVelDialog(context, R.layout.junior_startcoin_dialog_prize) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(
                        R.id.tvConfirm) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // Only the confirm button gets the endless pulse from startScaleAnimation.
                        startScaleAnimation(view)
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(
                        R.id.tvTitleTips) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // Branches on prizeDialogContent.type, not on the displayType parameter;
                        // only type decides what is bound here.
                        if (prizeDialogContent.type == 1) {
                            UMAnalyticsHelper.reportEventWithTag(context, "reward_obj_bonus", "moneypop_show")
                            dialog?.findViewById<TextView>(R.id.tvTitleTips)?.visibility = View.GONE
                            dialog?.findViewById<TextView>(R.id.tvTitle)?.text = prizeDialogContent.eventname

                            var prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_250.json"
                            // Maps bounty to one of three animation URLs; any value other than 500
                            // or 800, e.g. 300 or 0, gets the same URL as 250, which is also the
                            // initial value.
                            when (prizeDialogContent.bounty) {
                                250 -> {
                                    prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_250.json"
                                }
                                500 -> {
                                    prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_500.json"
                                }
                                800 -> {
                                    prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_800.json"
                                }
                                else -> {
                                    prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1604632526407-prize_money_250.json"
                                }
                            }

                            // Looping is set on the view before playLottie is called with the
                            // chosen URL.
                            dialog?.findViewById<LottieAnimationView>(R.id.lottieViewContent)?.repeatCount = LottieDrawable.INFINITE

                            dialog?.findViewById<LottieAnimationView>(R.id.lottieViewContent)?.let { lottieView ->
                                lottieView.playLottie(prizeUrl)
                            }

                            // Each branch sets the visibility of ivContent and tvTitleTips itself:
                            // the money branch hides both, and the gift branch shows both.
                            dialog?.findViewById<View>(R.id.ivContent)?.visibility = View.GONE
                            // Shows two lines, wechat and then reason, joined with the platform
                            // line separator.
                            dialog?.findViewById<TextView>(R.id.tvEventName)?.text = prizeDialogContent.wechat + System.lineSeparator() + prizeDialogContent.reason
                            // gettime is taken as seconds and scaled to milliseconds; the 1000L
                            // makes the product a Long, so e.g. 3,000,000 becomes 3,000,000,000
                            // instead of overflowing Int.
                            dialog?.findViewById<TextView>(R.id.tvGetTime)?.text = "获得时间:${TimeUtil.formatTime(prizeDialogContent.gettime * 1000L, "yyyy.MM.dd HH:mm")}"
                            dialog?.findViewById<TextView>(R.id.tvConfirm)?.text = prizeDialogContent.buttoncontent

                            // The click reports moneypop_award_click and, when route is non-empty,
                            // navigates from the current front activity rather than the passed
                            // context; it then dismisses with true.
                            dialog?.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
                                UMAnalyticsHelper.reportEventWithTag(context, "reward_obj_bonus", "moneypop_award_click")
                                if (!TextUtils.isEmpty(prizeDialogContent.route)) {
                                    RouterConstants.navigate(RendaVelBaseActivity.getFrontActivity(), prizeDialogContent.route)
                                }
                                dialog?.dismiss(true)
                            }

                        } else {

                            // Gift branch: reports giftpop_show, shows the award picture from
                            // awardpicurl, and builds the title from the award name and count.
                            UMAnalyticsHelper.reportEventWithTag(context, "reward_obj_bonus", "giftpop_show")
                            dialog?.findViewById<View>(R.id.ivContent)?.visibility = View.VISIBLE
                            dialog?.findViewById<ImageView>(R.id.ivContent).apply {
                                ImageLoaderImpl.getInstance().displayImage(prizeDialogContent.awardpicurl, this)
                            }
                            dialog?.findViewById<View>(R.id.tvTitleTips)?.visibility = View.VISIBLE
                            // For example, awardname "Book" with awardnum 2 reads "Book x2".
                            dialog?.findViewById<TextView>(R.id.tvTitle)?.text = "${prizeDialogContent.awardname} x${prizeDialogContent.awardnum}"
                            dialog?.findViewById<LottieAnimationView>(R.id.lottieViewContent)?.repeatCount = LottieDrawable.INFINITE

                            // The gift animation URL is fixed and does not depend on bounty.
                            val prizeUrl = "https://static.example/static/starcoin/lottie/omp-upload-1605844167610-reward_in_kind_animation.json"
                            dialog?.findViewById<LottieAnimationView>(R.id.lottieViewContent)?.let { lottieView ->
                                lottieView.playLottie(prizeUrl)
                            }

                            dialog?.findViewById<TextView>(R.id.tvEventName)?.text = prizeDialogContent.eventname
                            dialog?.findViewById<TextView>(R.id.tvGetTime)?.text = "获得时间:${TimeUtil.formatTime(prizeDialogContent.gettime * 1000L, "yyyy.MM.dd HH:mm")}"
                            dialog?.findViewById<TextView>(R.id.tvConfirm)?.text = prizeDialogContent.buttoncontent

                            // Follows the same flow as the money branch, but reports
                            // giftpop_address_click.
                            dialog?.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
                                UMAnalyticsHelper.reportEventWithTag(context, "reward_obj_bonus", "giftpop_address_click")
                                if (!TextUtils.isEmpty(prizeDialogContent.route)) {
                                    RouterConstants.navigate(RendaVelBaseActivity.getFrontActivity(), prizeDialogContent.route)
                                }
                                dialog?.dismiss(true)
                            }
                        }
                    }
                }).setCancelAble(true)
                .setCancelableOutSide(true).apply {
                    // Stops the voice started above before notifying the caller; the cancel flag
                    // is ignored, so listener.onDismiss gets no sign of how the dialog closed.
                    setOnPopupDismissListener(object : PopupDismissListener {
                        override fun onDismiss(cancel: Boolean) {
                            VoicePlayer.getInstance().stop()
                            listener.onDismiss()
                        }
                    })
                    // show is called last, after the holders, the cancel flags and the dismiss
                    // listener are all set.
                    show()
                }


    }

    /**
     * Pulses the view by scaling both axes 1 → 1.1 → 1 over 800 ms, repeating forever with linear
     * timing; the two animators run together so width and height stay in step.
     */
    private fun startScaleAnimation(view: TextView) {

        val animatorSet = AnimatorSet()
        val animatorList = ArrayList<Animator>()
        val altScaleYHolder = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        animatorList.add(altScaleYHolder)

        val scaleYHolder = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        animatorList.add(scaleYHolder)
        animatorSet.playTogether(animatorList)

        // The set starts at once and is then tied to the view's window: detaching cancels the
        // endless set so it does not keep running after the view leaves, and reattaching starts it
        // again.
        animatorSet.start()
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // After a detach cancels the set, it is no longer started, so a reattach passes
                // this check; a set that is still running is left alone rather than restarted.
                if (!animatorSet.isStarted) {
                    animatorSet.start()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                animatorSet.cancel()
            }
        })
    }

}
