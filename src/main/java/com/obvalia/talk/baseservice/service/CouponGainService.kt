package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The coupon gained dialog, served at "/pay/service/coupon/gain".
 */
interface CouponGainService : IProvider {
    /**
     * function gets whether the coupon was taken.
     */
    fun showGainCouponDialog(topContext: Activity, function: (isAlertDialogGainCoupon: Boolean) -> Unit)
}
