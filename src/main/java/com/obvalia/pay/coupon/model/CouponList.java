/*
 * Queries the coupons of one category, sending the category as ctype in the request body and
 * parsing each returned item into a Coupon. The category is set at construction; three
 * K_COUPON_TYPE values are defined for it.
 */
package com.obvalia.pay.coupon.model;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponList extends QueryList<Coupon> {

    public static final int K_COUPON_TYPE_AVAILABLE = 0;
    public static final int K_COUPON_TYPE_USED = 1;
    public static final int K_COUPON_TYPE_OVERDUE = 2;

    public CouponList(int couponType) {
        mCouponType = couponType;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        // Keeps the base body fields before adding ctype.
        super.fillQueryBody(body);
        body.put("ctype", mCouponType);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/trade/wallet/coupon";
    }

    @Override
    protected Coupon parseItem(JSONObject jsonObject) {
        return new Coupon().parse(jsonObject);
    }

    private final int mCouponType;

}
