/*
 * Shows a one-button message dialog with caller-supplied content and button label, and reports
 * confirmation through an optional OnConfirm callback. The confirm button notifies the callback
 * and then dismisses. The outer FrameLayout dismisses without notifying, and the inner frame
 * swallows clicks so taps on the card do not close it.
 */
package com.obvalia.intensive_reading.dialog

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvalia.intensive_reading.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

//私教约课弹窗
class AppointmentMessageDlg {
    companion object {
        /**
         * Because confirm defaults to null, the button only dismisses when no callback is given.
         */
        fun showMessageDialog(
            activity: Activity,
            content: String,
            confirmText: String,
            confirm: OnConfirm? = null,
        ) {
            object : RendaVelDialog(
                activity,
                R.layout.intensive_reading_dlg_appointment_message
            ) {}.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_content) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = content
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<Button>(R.id.btn_confirm) {
                override fun onGetView(dialog: RendaVelDialog?, view: Button) {
                    view.text = confirmText
                    // The callback runs before the dismiss call and always receives true. A
                    // background tap dismisses without ever calling it.
                    view.setOnClickListener {
                        confirm?.onConfirm(true)
                        dialog?.dismiss(true)
                    }
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.view_appointment_message) {
                // The background dismisses without invoking confirm, so callers cannot tell this
                // close apart from the dialog never being answered.
                override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                    }
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<RelativeLayout>(R.id.alert_dialog_frame) {
                override fun onGetView(dialog: RendaVelDialog?, view: RelativeLayout) {
                    // consume clicks so they don't reach the dismissing background
                    view.setOnClickListener { }
                }
            }).setCancelAble(true).setCancelableOutSide(true)
                .show()

        }
    }

    /**
     * Within this class the callback is only ever passed true.
     */
    interface OnConfirm {
        fun onConfirm(isConfirm: Boolean)
    }
}
