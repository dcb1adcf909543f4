package com.obvalia.base.appointment.dialog

import android.app.Activity
import android.content.Context
import cn.cydevex.ui.widget.SDAlertDlg
import com.obvalia.base.appointment.R
import com.obvalia.utils.TimeUtil

/**
 * Asks the user to confirm a booking for the given class time before it is held.
 */
object AppointmentConfirmDlg {

    interface OnConfirm {
        fun onConfirm(confirm: Boolean)
    }

    /** Shows the time text; onConfirm runs only when the user confirms. */
    fun show(context: Context?, timeText: String, onConfirm: () -> Unit) {
        val activity = context as? Activity ?: return
        SDAlertDlg.show(
            activity.getString(R.string.appointment_confirm_title), timeText, activity
        ) { isOk ->
            if (isOk) {
                onConfirm()
            }
        }
    }

    /** Shows the class time of stamp (seconds) and reports the answer either way. */
    fun show(activity: Activity?, stamp: Long, listener: OnConfirm) {
        activity ?: return
        val timeText = TimeUtil.formatTime(stamp * 1000, "yyyy-MM-dd HH:mm")
        SDAlertDlg.show(
            activity.getString(R.string.appointment_confirm_title), timeText, activity
        ) { isOk -> listener.onConfirm(isOk) }
    }

    /** Closes an open confirm dialog of the activity; true when there was one. */
    fun dismissFromActivity(activity: Activity?): Boolean {
        activity ?: return false
        return SDAlertDlg.dismissIn(activity)
    }
}
