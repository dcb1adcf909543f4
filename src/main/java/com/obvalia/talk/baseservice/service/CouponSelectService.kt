package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.utils.Event

/**
 * Reads the coupon picked on the coupon select screen out of its event, served at
 * "/pay/service/coupon/parse".
 */
interface CouponSelectService<T> : IProvider {
    /**
     * The picked coupon, or null when the event is no coupon selection.
     */
    fun selectCoupon(event: Event): T?
}
