/*
 * Shows the coupon gain dialog for a routed caller and adapts its result. The dialog's
 * AlertDialogClickListener is wrapped so that onResult passes isGain straight to the caller's
 * function. init does nothing, so the service needs no setup.
 */
package com.obvalia.pay.coupon.component

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.pay.coupon.dialog.CouponGainDialog
import com.obvalia.talk.baseservice.service.CouponGainService

@Route(path = "/pay/service/coupon/gain")
class CouponGainServiceImpl: CouponGainService {

    override fun showGainCouponDialog(topContext: Activity,
                                      function: (isAlertDialogGainCoupon: Boolean)-> Unit) {
        CouponGainDialog.showDlg(topContext, object : CouponGainDialog.AlertDialogClickListener {
            override fun onResult(isGain: Boolean) {
                function(isGain)
            }
        })
    }

    override fun init(context: Context?) {
    }
}
