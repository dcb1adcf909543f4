/*
 * Shows a confirmation overlay with a formatted appointment time, attached directly to the
 * activity's decor view instead of as a system dialog. show reuses an instance already present
 * under view_appointment_confirm, or inflates and attaches a new one, then sets the time and the
 * listener. Confirming calls the listener with true and detaches the view. A touch that starts
 * outside the frame detaches it without notifying the listener.
 */
package com.obvalia.intensive_reading.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import cn.cydevex.util.GeneralTimeUtil

import com.obvalia.intensive_reading.R

class AppointmentConfirmDlg(context: Context, set: AttributeSet?) : FrameLayout(context, set) {

    companion object {

        private fun removeFromActivity(activity: Activity):Boolean {
            val decorView = activity.window.decorView as FrameLayout
            val view = decorView.findViewById<View>(R.id.view_appointment_confirm)
            if (view != null && view is AppointmentConfirmDlg) {
                view.dismiss()
                return true
            }
            return false
        }

        /**
         * Returns true only when an overlay of this type was found in the decor view and removed.
         */
        fun dismissFromActivity(activity: Activity):Boolean {
            return removeFromActivity(activity)
        }

        fun show(activity: Activity, stamp: Long, confirm: OnConfirm?):AppointmentConfirmDlg {
            val inflater = LayoutInflater.from(activity)
            val layout = activity.window.decorView as FrameLayout
            var dlg = layout.findViewById<View>(R.id.view_appointment_confirm)
            // Reusing an existing instance keeps repeated calls from stacking overlays, and the
            // view is inflated with the decor view's layout params but attached only by addView.
            if (dlg == null || dlg !is AppointmentConfirmDlg) {
                dlg = inflater.inflate(R.layout.intensive_reading_dlg_appointment_confirm, layout, false) as AppointmentConfirmDlg
                layout.addView(dlg)
            }
            dlg.setStamp(stamp)
            dlg.setListener(confirm)
            return dlg
        }
    }

    private lateinit var alertDlgFrame: View

    private lateinit var textTime: TextView

    private lateinit var btnConfirm: Button

    private var listener: OnConfirm? = null

    private fun setListener(confirm: OnConfirm?) {
        listener = confirm
    }

    private fun setStamp(stamp: Long) {
        // The stamp is in seconds and is scaled to milliseconds for the formatter; for example,
        // 1700000000 becomes 1700000000000.
        textTime.text = GeneralTimeUtil.formatDayWithWeek(context, stamp * 1000)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        alertDlgFrame = findViewById(R.id.alert_dialog_frame)

        textTime = findViewById(R.id.text_time)

        btnConfirm = findViewById(R.id.btn_confirm)

        btnConfirm.setOnClickListener {
            listener?.onConfirm(true)
            dismiss()
        }
    }

    // Dismiss when a touch starts outside the dialog frame
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            alertDlgFrame.getGlobalVisibleRect(rect)
            if (!rect.contains(x, y)) {
                dismiss()
            }
        }
        // Returning true for every event keeps touches that reach the overlay from passing to the
        // activity's views beneath it.
        return true
    }

    fun dismiss() {
        val parent = parent
        // Without a ViewGroup parent nothing happens, so calling dismiss twice is harmless.
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    interface OnConfirm {
        fun onConfirm(isConfirmed: Boolean)
    }

}
