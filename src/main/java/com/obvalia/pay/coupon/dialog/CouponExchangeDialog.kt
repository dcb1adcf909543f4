/*
 * Shows a one-off result dialog for a coupon exchange. Its view holders fill in the title and
 * description, show a success or error image on the close icon, and make both that icon and the
 * view_coupon_dialog view dismiss it. The dismiss listener is the only place the caller's listener
 * is called, and it always passes false.
 */
package com.obvalia.pay.coupon.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obvalia.pay.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

class CouponExchangeDialog {

    companion object {

        fun showDlg(
            activity: Activity,
            title: String,
            description: String,
            success: Boolean,
            listener: AlertDialogClickListener?
        ) {
            val dialog = object : RendaVelDialog(activity, R.layout.pay_dlg_coupon_exchange) {}.addViewHolder(
                object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle) {
                    override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                        view.text = title
                    }
                }).addViewHolder(
                object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle2) {
                    override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                        view.text = description
                    }
                }).addViewHolder(object :
                RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {

                override fun onGetView(dlg: RendaVelDialog?, view: ImageView) {

                    // The close icon doubles as the status mark: true shows coupon_exchange_ok and
                    // false shows coupon_exchange_error.
                    if (success) {
                        view.setImageResource(R.drawable.coupon_exchange_ok)
                    } else {
                        view.setImageResource(R.drawable.coupon_exchange_error)
                    }
                    view.setOnClickListener {
                        dlg?.dismiss(true)
                    }
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.view_coupon_dialog) {

                override fun onGetView(dlg: RendaVelDialog?, view: View) {
                    // A tap on this view closes the dialog the same way as the close icon, so both
                    // routes end in the same dismiss callback.
                    view.setOnClickListener {
                        dlg?.dismiss(true)
                    }
                }
            })
            dialog.setOnPopupDismissListener(object : PopupDismissListener {
                override fun onDismiss(active: Boolean) {
                    // The active flag is ignored, so every dismissal gives the caller the same
                    // false result.
                    listener?.onResult(false)
                }
            })
            dialog.show()
        }
    }

    /**
     * From this dialog, onResult is only ever given false.
     */
    interface AlertDialogClickListener {
        fun onResult(left: Boolean)
    }
}
