/*
 * Exposes the buy-course coupon dialog as a routed service by passing every argument unchanged, in
 * the same order, to BuyCourseDialog.show. Nothing is returned; the caller learns the outcome only
 * through the CouponDialogCallback it supplies. init does no setup.
 */
package com.obvalia.pay.coupon.component

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.pay.coupon.dialog.BuyCourseDialog
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback
import com.obvalia.talk.baseservice.service.CouponDialogService

@Route(path = "/pay/sercive/coupon/dialog")
class CouponDialogServiceImpl: CouponDialogService {

    override fun showCouponDialog(
        topContext: Activity,
        productName: String,
        price: Float,
        productId: Long,
        precision: Boolean,
        needAuth: Boolean,
        checkUseable: Boolean,
        couponDialogCallback: CouponDialogCallback
    ) {
        BuyCourseDialog.show(topContext, productName, price, productId, precision, needAuth, checkUseable, couponDialogCallback)
    }

    override fun init(context: Context?) {
    }
}
