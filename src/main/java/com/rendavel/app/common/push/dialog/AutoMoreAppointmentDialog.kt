/*
 * Builds a non-cancelable dialog that lists several AutoAppointment items in a RecyclerView
 * through AutoAppointmentAdapter. The close, cancel and confirm views each dismiss it, and the
 * confirm one navigates through ARouter first. Every dismissal runs the supplied function.
 */
package com.rendavel.app.common.push.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.app.common.R
import com.rendavel.app.common.push.model.AutoAppointment
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.dialog.IDialog

class AutoMoreAppointmentDialog(
    val activity: Activity,
    data: ObservableArrayList<AutoAppointment>,
    val function: () -> Unit
) : RendaVelDialog(
    activity, R.layout.dlg_auto_more_appointment
) {

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<RecyclerView>(R.id.rvAppointment) {
            override fun onGetView(dialog: RendaVelDialog?, view: RecyclerView) {
                // The list passed to the dialog is handed to the adapter as is.
                view.setAdapter(
                    AutoAppointmentAdapter(
                        activity,
                        data
                    )
                )
                // A default LinearLayoutManager stacks the rows vertically. Without a layout
                // manager the RecyclerView shows no rows.
                view.layoutManager = LinearLayoutManager(activity)
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.ivClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvDialogueButtonCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.cancel)
                // This cancel button behaves like the close icon: it only dismisses and does not
                // navigate.
                view.setOnClickListener {
                    dialog?.dismiss(true)
                }
            }
        })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvDialogueButtonNormal) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = activity.getString(R.string.check_it_now)
                    view.setOnClickListener {
                        // Navigation starts before dismissal, matching the confirm button of the
                        // single-appointment dialog.
                        ARouter.getInstance().build("/junior_appointment/list/junior")
                            .navigation()
                        dialog?.dismiss(true)
                    }
                }
            }).setCancelableOutSide(false)
            .setCancelAble(false)
            .setOnByDialogDismissListener {
                onDismissed(it)
            }
    }

    /**
     * Runs the callback on every dismissal. The dialog argument is not used.
     */
    private fun onDismissed(dialog: IDialog?) {
        function()
    }

}
