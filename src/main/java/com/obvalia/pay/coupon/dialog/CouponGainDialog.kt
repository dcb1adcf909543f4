/*
 * Shows a dialog that lists the coupons held by CouponMessageManager. When hasCoupons() is false,
 * no dialog appears and the listener gets false at once. Otherwise a CouponSmallAdapter over the
 * manager's coupons fills the list. The close icon dismisses and reports false, and the confirm
 * button logs an analytics event, dismisses and reports true. The listener is called only from
 * these click handlers, so any other way of closing the dialog never reaches it.
 */
package com.obvalia.pay.coupon.dialog

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.pay.R
import com.obvalia.pay.coupon.CouponSmallAdapter
import com.obvalia.pay.coupon.model.CouponMessageManager
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class CouponGainDialog {

    companion object {

        fun showDlg(
            activity: Activity,
            listener: AlertDialogClickListener?
        ) {
            // Coupons an earlier dialog already listed leave none to show: no dialog, and the listener hears a close.
            if (!CouponMessageManager.instance().hasCoupons()) {
                listener?.onResult(false)
                return
            }
            // No reference is kept: the dialog is built, filled and shown in one chain.
            object : RendaVelDialog(activity, R.layout.pay_dlg_coupon_gain) {}.addViewHolder(
                object : RendaVelDialog.Companion.ViewHolder<ListView>(R.id.lvCoupon) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ListView) {
                        view.adapter =
                            CouponSmallAdapter(activity, CouponMessageManager.instance().coupons, 0)
                    }

                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {

                override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                        listener?.onResult(false)
                    }
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<Button>(R.id.btnConfirm) {
                override fun onGetView(dialog: RendaVelDialog?, view: Button) {
                    view.setOnClickListener {
                        // The event is logged before the dialog is dismissed and before the
                        // listener hears true.
                        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_tab", "查看优惠券按钮点击")
                        dialog?.dismiss(true)
                        listener?.onResult(true)
                    }
                }
            }).show()
        }
    }

    /**
     * onResult gets true only from the confirm button, and false from the close icon or when there
     * are no coupons.
     */
    interface AlertDialogClickListener {
        fun onResult(left: Boolean)
    }
}
