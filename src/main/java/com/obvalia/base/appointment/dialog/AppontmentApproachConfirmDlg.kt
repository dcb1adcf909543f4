/*
 * Shows a pre-entry confirmation dialog whose confirm button counts down from three before it is
 * enabled. The show method builds the dialog from view holders. The confirm holder stores the
 * button, resets the shared countdown state and posts a main-thread task that rewrites the button
 * text each second. The task keeps rescheduling itself until the dismiss listener removes it from
 * the handler.
 */
package com.obvalia.base.appointment.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.base.appointment.R
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.dialog.IDialog

/**
 * 进场前确认弹窗
 *
 */
class AppontmentApproachConfirmDlg {

    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 1000L

    private var confirmText = ""
    private var countDown = 3
    private var confirmButton: TextView? = null

    /**
     * Formats the approach-time string with the time inserted, then colors a span of the time's
     * length starting at the first place the time appears in that text.
     */
    fun buildApproachTimeText(activity: Context, appontmentTime: String): SpannableString {
        val text = activity.getString(R.string.confirm_appointment_approach_time, appontmentTime)
        val startIndex = text.indexOf(appontmentTime)
        val spanableString = SpanUtils.getColoredText(startIndex, appontmentTime.length, text,
            ResourcesUtils.getColor(activity, R.color.c_ff5532)
        )
        return spanableString
    }

    /**
     * 显示进场确认弹窗
     *
     * @param appontmentTime 约课时间
     *
     */
    fun show(
        context: Context?,
        appointmentId: Int,
        appontmentTime: String,
        clickListener: () -> Unit
    ) {
        // The context must be a non-null Activity, because the dialog constructor casts it and the
        // holders use it with !! or as Activity.
        val dialog = FixApproachConfirmDialog(context, R.layout.appointment_dialog_fix_approach_confirm)
            .addViewHolder(ApproachTitleViewHolder(context, R.id.tvContent1))
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvAppontmentTime) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = buildApproachTimeText(context!!, appontmentTime)
                }
            })
            .addViewHolder(CancelButtonViewHolder(R.id.btnCancel))
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnConfirm) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    confirmButton = view
                    // The countdown state lives on this object, so it is reset every time the
                    // confirm view is bound.
                    countDown = 3
                    confirmText = (context as Activity).getString(R.string.junior_appointment_confirm_appointment)
                    handler.post(countDownTask)
                    view.setOnClickListener {
                        onConfirmClick(clickListener, dialog, it)
                    }
                }
            })
        dialog.show()
        dialog.setOnByDialogDismissListener {
            stopCountDown(it)
        }
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(clickListener: () -> Unit, dialog: RendaVelDialog?, view: View) {
        clickListener.invoke()
        dialog?.dismiss(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SuppressLint("SetTextI18n")
    private val countDownTask = object : Runnable {
        override fun run() {
            // Removing this runnable first cancels any other pending post of it, so a second post
            // after a rebind does not start a parallel chain of ticks.
            handler.removeCallbacks(this)

            // With countDown starting at 3, the button reads text(3), text(2) and text(1) at
            // one-second steps, then plain text and enabled on the fourth tick. Later ticks repeat
            // that final state.
            if (countDown > 0) {
                confirmButton?.text = confirmText+"($countDown)"
            } else {
                confirmButton?.text = confirmText
                confirmButton?.setBackgroundResource(R.drawable.bg_corner_32d2ff_24)
                confirmButton?.isEnabled = true
            }
            countDown--
            handler.postDelayed(this, delayMillis)
        }
    }

    private fun stopCountDown(dialog: IDialog) {
        handler.removeCallbacks(countDownTask)
    }

}
