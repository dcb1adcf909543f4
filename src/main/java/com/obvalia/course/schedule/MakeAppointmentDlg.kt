/*
 * Shows a confirm/cancel dialog with a message and an optional check box, built by attaching one
 * ViewHolder per view id to an anonymous RendaVelDialog subclass. The check box holder stores its
 * view in a local variable that the button handlers read when they report back. Confirm and cancel
 * dismiss the dialog and then call listener with true or false, while a tap on the surrounding
 * frame dismisses silently. The dialog is also marked cancelable, including by outside taps, which
 * likewise never reach listener.
 */
package com.obvalia.course.schedule

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.course.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import kotlin.jvm.JvmOverloads

/**
 * The caller learns the outcome only through listener, passed to showDlg.
 */
class MakeAppointmentDlg {

    companion object {
        /**
         * Overloads drop defaulted parameters from the end; listener has no default, so every
         * overload still takes it.
         */
        @JvmOverloads
        fun showDlg(
            message: CharSequence,
            activity: Activity,
            confirmColor: Int = R.color.text_color_22,
            cancelColor: Int = R.color.text_color_80,
            confirmText: Int = R.string.confirm,
            cancelText: Int = R.string.cancel,
            checked: Boolean = false,
            noCheckListener: Boolean = false,
            text: CharSequence = "",
            listener: (isConfirm: Boolean, checkBoxChecked: Boolean) -> Unit
        ) {
            // Captured by the handlers below; if the check box holder never receives its view, it
            // stays null and both buttons report false.
            var checkBox: CheckBox? = null
            object : RendaVelDialog(activity, R.layout.view_make_appointment_dlg) {}
                .addViewHolder(object : ViewHolder<TextView>(R.id.textMessage) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = message
                    }
                })
                .addViewHolder(object : ViewHolder<CheckBox>(R.id.checkBox) {
                    override fun onGetView(dialog: RendaVelDialog?, view: CheckBox) {
                        checkBox = view
                        // Hidden by default and made visible only when text is non-empty.
                        view.visibility = View.GONE
                        // LinkMovementMethod lets link spans in the check box text respond to
                        // taps.
                        checkBox?.movementMethod = LinkMovementMethod.getInstance()
                        // With empty text, the box stays hidden, and checked and noCheckListener
                        // have no effect.
                        if (!text.isEmpty()) {
                            checkBox?.isChecked = checked
                            // When noCheckListener is true, no listener is added, so the user can
                            // toggle the box freely and the final state reaches listener.
                            if(!noCheckListener) {
                                // Keeps the check box at its initial state
                                checkBox?.setOnCheckedChangeListener { button, _ ->
                                    checkBox?.isChecked = checked
                                    // Each attempted toggle is still recorded as a click, even
                                    // though the state is put back.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(button)
                                }
                            }
                            checkBox?.text = text
                            checkBox?.visibility = View.VISIBLE
                        }
                    }
                })
                .addViewHolder(object : ViewHolder<TextView>(R.id.bnConfirm) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = activity.getString(confirmText)
                        // Resources.getColor takes a color resource id, so confirmColor and
                        // cancelColor must be R.color ids, not ARGB values.
                        view.setTextColor(activity.resources.getColor(confirmColor))
                        view.setOnClickListener { v: View? ->
                            dialog?.dismiss(true)
                            // The dialog is dismissed before listener runs, and the == true
                            // comparison turns a missing check box into false.
                            listener.invoke(true, checkBox?.isChecked == true)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                })
                .addViewHolder(object : ViewHolder<TextView>(R.id.bnCancel) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = activity.getString(cancelText)
                        view.setTextColor(activity.resources.getColor(cancelColor))
                        view.setOnClickListener { v: View? ->
                            dialog?.dismiss(true)
                            // Cancel passes the same check box state as confirm; only the first
                            // argument differs.
                            listener.invoke(false, checkBox?.isChecked == true)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                })
                .addViewHolder(object : ViewHolder<FrameLayout>(R.id.frameLayout) {
                    override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                        // A tap here dismisses without invoking listener, so the caller gets no
                        // callback for it.
                        view.setOnClickListener { v: View? ->
                            dialog?.dismiss(true)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                })
                .setCancelableOutSide(true)
                .setCancelAble(true)
                .show()
        }
    }
}
