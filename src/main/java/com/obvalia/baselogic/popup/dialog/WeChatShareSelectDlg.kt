/*
 * Shows the dialog at the bottom with three view holders bound to views of its layout. Each share
 * option first dismisses with true and then calls onSelect with its code. Cancel dismisses with
 * false and never calls onSelect. The callback therefore runs at most once per tap, and always
 * after the dialog is closed.
 */
package com.obvalia.baselogic.popup.dialog

import android.app.Activity
import android.view.View
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * Asks where to share on WeChat: friends (0) or Moments (1). The choice goes to the callback and
 * closes the dialog; cancel closes it without a choice.
 */
class WeChatShareSelectDlg(activity: Activity, private val onSelect: (Int) -> Unit) :
    RendaVelDialog(activity, R.layout.dialog_wechat_share_select) {

    init {
        // The sheet sits at the bottom edge of the screen.
        setGravity(android.view.Gravity.BOTTOM)
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvShareWeChat) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    // The dialog is dismissed before the callback, so whatever the callback opens
                    // does not appear under this dialog.
                    dismiss(true)
                    onSelect(0)
                }
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvShareMoments) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(true)
                    onSelect(1)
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
