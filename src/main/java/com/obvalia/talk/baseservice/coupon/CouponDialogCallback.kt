/*
 * Receives dismissal, a chosen discount amount, and loaded coupons as a JSON array with a use
 * flag.
 */
package com.obvalia.talk.baseservice.coupon

import org.json.JSONArray

interface CouponDialogCallback {
    fun onDialogDismiss()
    fun onAmountSelected(discountAmount: Double)
    fun onCouponsLoaded(useCoupon: Boolean, coupons: JSONArray)
}
