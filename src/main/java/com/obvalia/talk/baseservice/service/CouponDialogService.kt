/*
 * Declares a single entry for the coupon-aware buy dialog. The caller supplies the product, its
 * price and flags, and learns the outcome through the callback.
 */
package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback

/**
 * The buy dialog with coupon choice, served at "/pay/sercive/coupon/dialog".
 */
interface CouponDialogService : IProvider {
    fun showCouponDialog(
        topContext: Activity,
        productName: String,
        price: Float,
        productId: Long,
        precision: Boolean,
        needAuth: Boolean,
        checkUseable: Boolean,
        couponDialogCallback: CouponDialogCallback
    )
}
