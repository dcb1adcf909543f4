/*
 * Dialog that offers two choices, reserve and call, and reports the outcome through
 * alertDlgClicked as (isConfirm, toCall). Each view holder binds a click handler to one view id.
 * The root dismisses the dialog, the inner frame swallows taps, and the two buttons dismiss and
 * report a confirmed choice. A dismiss listener reports (false, false) for any other way the
 * dialog closes, since it can be cancelled by back or by a tap outside.
 */
package com.obvalia.course.dialog

import android.app.Activity
import android.view.View
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.course.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.utils.dialog.IDialog

class FreeTrialReserveDialog(activity: Activity, alertDlgClicked: (isConfirm: Boolean, toCall: Boolean) -> Unit)
    : RendaVelDialog(activity, R.layout.view_free_trial_reserve_dlg) {

    companion object {
        private fun notifyDialogDismissed(alertDlgClicked: (isConfirm: Boolean, toCall: Boolean) -> Unit, dialog: IDialog) {
            alertDlgClicked.invoke(false, false)
        }
    }

    init {
        setCancelableOutSide(true)
        setCancelAble(true)
        // Set up front, so any close that is not through the two buttons, a root click included,
        // reports (false, false).
        setOnByDialogDismissListener { dialog -> notifyDialogDismissed(alertDlgClicked, dialog) }
        addViewHolder(object : ViewHolder<View>(R.id.alertDlgRoot) {

            @SensorsDataInstrumented
            private fun onRootClick(dialog: FreeTrialReserveDialog, it: View) {
                dialog.dismiss(true)
            }

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // t holds the outer dialog because the dialog parameter is typed as the base class
                // and may be null.
                val t = this@FreeTrialReserveDialog
                view.setOnClickListener { view1 ->
                    run {
                        onRootClick(t, view1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1)
                    }
                }
            }
        })

        // Setting a null listener still marks the view clickable. Taps inside the frame are
        // consumed there and do not fall through to the root's dismiss handler.
        addViewHolder(object : ViewHolder<View>(R.id.alertDlgFrame) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener(null)
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.vgReserve) {

            // Dismisses the dialog, drops the dismiss listener, then reports (true, false): a
            // confirmed reservation with toCall false.
            @SensorsDataInstrumented
            private fun onReserveClick(dialog: FreeTrialReserveDialog, alertDlgClicked: (isConfirm: Boolean, toCall: Boolean) -> Unit, it: View) {
                dialog.dismiss(true)
                dialog.setOnByDialogDismissListener(null)

                alertDlgClicked.invoke(true, false)
            }

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                val t = this@FreeTrialReserveDialog
                view.setOnClickListener { view1 ->
                    run {
                        onReserveClick(t, alertDlgClicked, view1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1)
                    }
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.vgCall) {

            // Same steps as the reserve handler, but it reports (true, true), so toCall is true.
            @SensorsDataInstrumented
            private fun onCallClick(dialog: FreeTrialReserveDialog, alertDlgClicked: (isConfirm: Boolean, toCall: Boolean) -> Unit, it: View) {
                dialog.dismiss(true)
                dialog.setOnByDialogDismissListener(null)
                alertDlgClicked.invoke(true, true)
            }

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                val t = this@FreeTrialReserveDialog
                view.setOnClickListener { view1 ->
                    run {
                        onCallClick(t, alertDlgClicked, view1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1)
                    }
                }
            }
        })
    }
}
