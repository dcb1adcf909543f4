/*
 * Shows a refund or top-up notice card with text, an optional head image and an action button.
 * When the data asks for one, it also runs a per-second hh:mm:ss countdown. bind fills the card
 * from a MakeupAmount and schedules the first tick one second later on countDownHandler.
 * onCountDownTick draws the time, decrements countdownSeconds, and either reschedules itself or
 * invokes the finish callback. cancelCountDown clears pending ticks and is called by bind before
 * any new state is set.
 */
package com.rendavel.junior.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.JuniorHomeViewRefundBinding
import com.rendavel.junior.model.MakeupAmount
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import me.jessyan.autosize.utils.AutoSizeUtils

class RefundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: JuniorHomeViewRefundBinding? = null

    private var countDownHandler: Handler? = null
    private var countdownSeconds = 0L
    private var countDownFinishCallback: (() -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.junior_home_view_refund, this, true)
        ShadowDrawable.Builder(this)
                .b(ResourcesUtils.getColor(context,R.color.white))
                .c(0)
                .d(3)
                .e(ResourcesUtils.getColor(context,R.color.black_10))
                .f(AutoSizeUtils.dp2px(context, 4f))
                .g(AutoSizeUtils.dp2px(context, 25f))
                .a()
    }

    /**
     * Cancelling first drops ticks still queued from an earlier bind. The countdown starts one
     * second short because the first tick is only sent after a 1000 ms delay.
     */
    fun bind(makeupAmount: MakeupAmount, onCountDownFinish: () -> Unit) {
        cancelCountDown()
        makeupAmount.apply {
            if (showcountdown == true) {
                countDownFinishCallback = onCountDownFinish

                countDownHandler = CountDownSecondHandler(this@RefundView)
                // A null or zero countdownsecond stays 0. The first tick then shows 00:00:00,
                // takes the value to -1 and fires the finish callback at once.
                countdownSeconds = (countdownsecond ?: 0).toLong()
                countdownSeconds = if (countdownSeconds < 1) {
                    countdownSeconds
                } else {
                    countdownSeconds - 1
                }

                val message = Message()
                val data = Bundle()
                data.putString("text", text)
                message.data = data
                message.arg1 = position ?: 0

                countDownHandler?.sendMessageDelayed(message, 1000)
            } else {
                binding?.tvText?.text = text
            }

            if (!TextUtils.isEmpty(headimg)) {
                binding?.ivHead?.visibility = View.VISIBLE
                ImageLoaderImpl.getInstance().displayImage(headimg, binding?.ivHead)
            } else {
                binding?.ivHead?.visibility = View.GONE
            }

            binding?.tvButton?.text = buttontitle
            // A button without a route gets no click listener. The analytics label ends with the
            // item's type.
            if (!TextUtils.isEmpty(route)) {
                binding?.tvButton?.setOnClickListener {
                    (getContext() as Activity).let {
                        RouterConstants.navigate(it, route ?: "", Param())
                    }
                    UMAnalyticsHelper.onEvent(
                            getContext(),
                            "Home_Kid_Page",
                            "点击退款或者补差提示UI_$type"
                    )
                }
            }
        }
    }

    fun cancelCountDown(){
        countDownHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Example: countdownSeconds 3660 gives hh 1, mm 1 and ss 0, shown as "text 01:01:00". Only
     * position 1 writes into tvText. For other positions the countdown and the callback still run,
     * but the text is left unchanged.
     */
    fun onCountDownTick(position: Int, text: String?){
        val hh = countdownSeconds / 3600
        val hhStr: String = if (hh < 10) {
            "0$hh"
        } else {
            "$hh"
        }
        val mm = (countdownSeconds % 3600) / 60
        val mmStr: String = if (mm < 10) {
            "0$mm"
        } else {
            "$mm"
        }
        val ss = countdownSeconds % 60
        val ssStr: String = if (ss < 10) {
            "0$ss"
        } else {
            "$ss"
        }

        if (position == 1) {
            binding?.tvText?.let {
                it.text = String.format("%s %s:%s:%s", text, hhStr, mmStr, ssStr)
            }
        }

        // Pending messages are cleared before one new tick is queued, so at most one tick stays
        // scheduled. The callback fires on the tick that brings the count to zero or below.
        --countdownSeconds
        countDownHandler?.removeCallbacksAndMessages(null)
        if (countdownSeconds > 0L) {
            val message = Message()
            val data = Bundle()
            data.putString("text", text)
            message.data = data
            message.arg1 = position
            countDownHandler?.sendMessageDelayed(message, 1000L)
        } else {
            countDownFinishCallback?.invoke()
        }
    }
}
