package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The coupon expiry message bar, served at "/pay/service/coupon/message".
 */
interface CouponMessageService : IProvider {
    fun showCouponMessage()

    fun hideCouponMessage()

    fun refreshCouponMessage()
}
