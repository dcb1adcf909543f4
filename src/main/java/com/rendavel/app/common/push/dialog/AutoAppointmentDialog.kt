/*
 * Builds a non-cancelable dialog that shows one AutoAppointment: its formatted time, the teacher
 * avatar with rounded corners, the teacher name and a fixed tip text. Each view is filled by a
 * view holder keyed to a layout id, and the holders are registered in one chain during
 * construction. The confirm button navigates through ARouter and then dismisses the dialog. Every
 * dismissal ends with the supplied function being called.
 */
package com.rendavel.app.common.push.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.app.common.R
import com.rendavel.app.common.push.model.AutoAppointment
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.dialog.IDialog

/**
 * The class is open, so subclasses inherit this whole setup from the init block.
 */
open class AutoAppointmentDialog(
    val activity: Activity,
    data: AutoAppointment,
    val function: () -> Unit
) : RendaVelDialog(
    activity, R.layout.dlg_auto_appointment
) {

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<LottieAnimationView>(R.id.lottieBg) {
            // No setup is done for the Lottie background here.
            override fun onGetView(dialog: RendaVelDialog?, view: LottieAnimationView) {

            }
        })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvAppontmentTime) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    // Uses the same time handling as the list rows: firstschedule times 1000,
                    // shown as month-day, weekday, hour:minute.
                    view.text = TimeUtil.formatTime(
                        data.firstschedule * 1000,
                        "MM-dd（E）HH:mm"
                    )
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<CornerImageView>(R.id.ivTeacherAvatar) {
                override fun onGetView(dialog: RendaVelDialog?, view: CornerImageView) {
                    // One dimension value, truncated to an int, is used for all four corners.
                    val corner = ResourcesUtils.getDimension(activity, R.dimen.space_6).toInt()
                    view.setCornerRadius(corner, corner, corner, corner)
                    ImageLoaderImpl.getInstance().displayImage(
                        data.teaavatar,
                        view,
                        R.drawable.default_avatar
                    )
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTeacherName) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = data.teaname
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTeacherTip) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = activity.getText(R.string.auto_appointment_tip)
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvConfirm) {
                override fun onGetView(dialog: RendaVelDialog?, view: View) {
                    // Navigation starts before dismissal. If the holder receives a null dialog,
                    // navigation still happens but nothing is dismissed.
                    view.setOnClickListener {
                        ARouter.getInstance().build("/junior_appointment/list/junior")
                            .navigation()
                        dialog?.dismiss(true)
                    }
                }
            })
            .setCancelableOutSide(false)
            .setCancelAble(false)
            .setOnByDialogDismissListener {
                onDismissed(it)
            }

    }

    /**
     * Ignores the dialog argument and just runs the callback, so function fires on each dismissal
     * whatever caused it.
     */
    private fun onDismissed(dialog: IDialog?) {
        function()
    }

}
