/*
 * Turns a coupon-selection event into JSON. Only events of type kEventSelectCoupon are handled,
 * and their data is returned through Coupon.toJson. Any other event type, or a selection event
 * whose data is null or not a Coupon, gives null, so callers must handle a null result.
 */
package com.obvalia.pay.coupon.component

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.pay.coupon.model.Coupon
import com.obvalia.talk.baseservice.coupon.CouponEventType
import com.obvalia.talk.baseservice.service.CouponSelectService
import com.obvalia.utils.Event

import org.json.JSONObject

@Route(path = "/pay/service/coupon/parse")
class CouponSelectServiceImpl: CouponSelectService<JSONObject> {

    override fun selectCoupon(event: Event): JSONObject? {
        if (CouponEventType.kEventSelectCoupon == event.type) {
            val coupon = event.data as? Coupon
            if (coupon == null) {
                return null
            }
            return coupon.toJson()
        }
        return null
    }

    override fun init(context: Context?) {
    }
}
