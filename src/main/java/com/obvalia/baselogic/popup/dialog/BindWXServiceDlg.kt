package com.obvalia.baselogic.popup.dialog

import android.app.Activity
import android.view.View
import com.obvalia.log.Param
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * Invites the user to follow the WeChat service account (for class reminders). Confirm opens
 * the WeChat subscription page; cancel closes the dialog.
 */
class BindWXServiceDlg(private val activity: Activity) :
    RendaVelDialog(activity, R.layout.dialog_bind_wx_service) {

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvConfirm) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(true)
                    RouterConstants.navigate(activity, "/weixin/subscription", Param())
                }
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener { dismiss(false) }
            }
        })
    }
}
