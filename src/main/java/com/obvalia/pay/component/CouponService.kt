/*
 * Builds one coupon result from the route parameters. parseData stores the incoming Param as JSON,
 * and startService merges the entries of its "coupon" array into a single combined coupon and
 * returns it as JSON. parseData must run first; until then couponParams is empty and the result is
 * an empty JSONObject.
 */
package com.obvalia.pay.component

import android.app.Activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.pay.coupon.model.Coupon
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/pay/service/coupon/select")
class CouponService : RendaVelProvider() {

    private var couponParams = JSONObject()

    override fun parseData(param: Param) {
        couponParams = JSONObject(param.toString())
    }

    override fun startService(activity: Activity?): RouteResult {
        // A missing or non-array "coupon" entry is handled as an empty list.
        val couponJSONArray = couponParams.optJSONArray("coupon") ?: JSONArray()
        val size = couponJSONArray.length()
        var coupon: Coupon? = null
        var c: Coupon? = null
        if (size > 0) {
            for (i in 0 until size) {
                val couponJson: JSONObject? = try {
                    couponJSONArray.getJSONObject(i)
                } catch (e1: JSONException) {
                    null
                }
                if (couponJson != null) {
                    c = Coupon()
                    try {
                        c.parse(couponJson)
                        // The first entry that parses decides the mode. If it is combinable, it
                        // seeds the combined coupon and later non-combinable entries are skipped.
                        // If it is not, the loop stops and that coupon alone is returned: [A not
                        // combinable, B combinable] yields A.
                        if (coupon == null) {
                            if (c.combineAble()) {
                                coupon = Coupon.combinedCoupon(c)
                                coupon.addCoupon(c)
                            } else {
                                break
                            }
                        } else {
                            if (c.combineAble()) {
                                coupon.addCoupon(c)
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
        }
        // With no combined coupon, the result falls back to the last Coupon created in the loop.
        if (null == coupon) {
            coupon = c
        }
        return RouteResult(true, coupon?.toJson() ?: JSONObject())
    }
}
