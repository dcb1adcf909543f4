/*
 * Builds and shows a confirm/cancel dialog from an anonymous RendaVelDialog over a fixed layout,
 * binding each view through a chain of view holders keyed by view id. The checkbox holder stores
 * its view in a local variable that the confirm and cancel click handlers read later. The callback
 * therefore gets both which button was pressed and the checkbox state at that moment. The checkbox
 * stays hidden unless a non-empty text is passed.
 */
package com.obvalia.base.appointment.dialog

import android.app.Activity
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.obvalia.base.appointment.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class MakeAppointmentDlg {

    companion object {
        @JvmOverloads
        fun showDlg(
            message: CharSequence,
            activity: Activity,
            confirmColor: Int = R.color.text_color_22,
            cancelColor: Int = R.color.text_color_80,
            confirmText: Int = R.string.confirm,
            cancelText: Int = R.string.cancel,
            checked: Boolean = false,
            ignoreCheckChange: Boolean = false,
            text: CharSequence = "",
            l: (check: Boolean, checked: Boolean) -> Unit
        ) {
            // Shared across holders: the checkbox holder fills it in and the button click handlers
            // read it, and if it is still null when a button is clicked the callback receives
            // false.
            var checkBox: CheckBox? = null

            (object : RendaVelDialog(activity, R.layout.view_make_appointment_dlg) {})
                .addViewHolder(
                    object :
                        RendaVelDialog.Companion.ViewHolder<TextView>(R.id.textMessage) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            view.text = message
                        }
                    }
                )
                .addViewHolder(object : RendaVelDialog.Companion
                .ViewHolder<CheckBox>(R.id.checkBox) {
                override fun onGetView(dialog: RendaVelDialog?, view: CheckBox) {
                    checkBox = view
                    // Hidden first, and made visible below only when text is non-empty, which is
                    // also the only case where the initial checked state is applied.
                    view.visibility = View.GONE
                    // LinkMovementMethod lets clickable spans inside the checkbox text respond to
                    // taps.
                    checkBox?.movementMethod = LinkMovementMethod.getInstance()
                    if (!TextUtils.isEmpty(text)) {
                        checkBox?.isChecked = checked
                        // When ignoreCheckChange is false the box is locked, so the callback's
                        // second argument always equals checked; when it is true the user can
                        // toggle it freely.
                        if (!ignoreCheckChange) {
                            // revert any user change so the box keeps its initial state
                            checkBox?.setOnCheckedChangeListener { _, checkedNow ->
                                checkBox?.isChecked = checked
                            }
                        }
                        checkBox?.text = text
                        checkBox?.visibility = View.VISIBLE
                    }
                }
            })
                .addViewHolder(
                    object :
                        RendaVelDialog.Companion.ViewHolder<TextView>(R.id.bnConfirm) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            view.text = activity.getString(confirmText)
                            view.setTextColor(activity.resources.getColor(confirmColor))
                            view.setOnClickListener {
                                dialog?.dismiss(true)
                                // The first callback argument separates confirm (true) from cancel
                                // (false), and the second is read only after dismissing.
                                l(true, checkBox?.isChecked == true)
                            }
                        }
                    }
                ).addViewHolder(object :
            RendaVelDialog.Companion.ViewHolder<TextView>(R.id.bnCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(cancelText)
                view.setTextColor(activity.resources.getColor(cancelColor))
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    l(false, checkBox?.isChecked == true)
                }
            }
        }).addViewHolder(
            object :
                RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.frameLayout) {
                override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                    // Tapping the surrounding frame closes the dialog without invoking the
                    // callback, so callers get no result for this path.
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                    }
                }
            }
        )
                .setCancelableOutSide(true)
                .setCancelAble(true)
                .show()
        }
    }
}
