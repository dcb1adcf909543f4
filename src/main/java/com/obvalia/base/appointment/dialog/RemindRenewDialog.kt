/*
 * Shows a renewal reminder built from a RenewInfo. The title embeds the remaining count in a
 * highlight color, the body shows the info's content, and the confirm button navigates to the
 * info's route when one is present. All view binding is registered in the constructor through
 * chained view holders keyed by view id. An analytics event is reported in the constructor as
 * well.
 */
package com.obvalia.base.appointment.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import com.obvalia.base.appointment.R
import com.obvalia.base.appointment.model.RenewInfo
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

class RemindRenewDialog(val activity: Activity, val renewInfo: RenewInfo) :
    RendaVelDialog(activity, R.layout.dlg_remind_renew) {

    init {
        // Sent during construction, so the event is reported for each instance even if show is
        // never called on it.
        UMAnalyticsHelper.reportBuriedEvent(
            activity, false, 1,
            Util.buildParams("third_party_analytics_name",
                "单次预约_预约成功后续费弹窗展示统计"),
            "1.2_A3370106_page.2_Default_area.2_A3370108_ele"
        )

        addViewHolder(object : ViewHolder<ImageView>(
            R.id.ivClose,
        ) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                }
            }

        }
        ).addViewHolder(object : ViewHolder<TextView>(
            R.id.tvTitle
        ) {
            @SuppressLint("StringFormatMatches")
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The resource is formatted with leftnum, so where its placeholder sits decides
                // where the number appears in the title.
                val strTitle = activity.getString(
                    R.string.renew_title,
                    renewInfo.leftnum
                )
                // Colors the first occurrence of the number's text. For a title such as "You have
                // 3 left", the span starts at 9 with length 1. If the same digits appear earlier
                // in the template, that earlier match is colored instead.
                view.text = SpanUtils.setColor(
                    strTitle.indexOf(
                        renewInfo.leftnum.toString(),
                        0,
                        false,
                    ),
                    renewInfo.leftnum.toString().length,
                    strTitle,
                    ResourcesUtils.getColor(activity, R.color.c_ff5532)
                )

            }

        }).addViewHolder(object : ViewHolder<TextView>(
            R.id.tvContent1
        ) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = renewInfo.content
            }

        }).addViewHolder(object : ViewHolder<TextView>(
            R.id.btnCancel
        ) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                }
            }

        }).addViewHolder(object : ViewHolder<TextView>(
            R.id.btnConfirm
        ) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    // With a route, navigation runs first and the dialog is then dismissed with
                    // false. Without one, the button only dismisses with true, the same as the
                    // close and cancel buttons.
                    renewInfo.route?.let { route ->
                        RouterConstants.navigate(activity, route)
                        dialog?.dismiss(false)
                    } ?: dialog?.dismiss(true)
                }
            }

        })
    }
}
