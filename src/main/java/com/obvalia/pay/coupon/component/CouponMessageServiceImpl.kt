/*
 * Controls how coupon gain push messages reach CouponMessageManager's shared instance.
 * showCouponMessage unregisters that instance as the handler for kCouponGainMessage,
 * refreshCouponMessage registers it, and hideCouponMessage only asks it to checkCoupon. The add
 * and remove calls both name the same message type and singleton instance.
 */
package com.obvalia.pay.coupon.component

import android.content.Context

import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.DependablePushMessageHandler

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.pay.coupon.model.CouponMessageManager
import com.obvalia.talk.baseservice.service.CouponMessageService

@Route(path = "/pay/service/coupon/message")
class CouponMessageServiceImpl: CouponMessageService {

    override fun showCouponMessage() {
        DependablePushMessageHandler.getInstance().removeHandler(ChatMessageType.kCouponGainMessage,
            CouponMessageManager.instance())
    }

    override fun hideCouponMessage() {
        CouponMessageManager.instance().checkCoupon()
    }

    override fun refreshCouponMessage() {
        DependablePushMessageHandler.getInstance().addHandler(ChatMessageType.kCouponGainMessage,
            CouponMessageManager.instance())
    }

    override fun init(context: Context?) {

    }
}
