/*
 * Queries the coupons usable for one trade, sending the trade type, payee, amount and gtype in the
 * request body. As items are parsed, each coupon that is both combinable and available is folded
 * into one combined coupon, which is created around the first such coupon. Later such coupons are
 * added to that group, and parseItem returns null for them. addItemNotCombine appends a coupon
 * directly and skips this merging.
 */
package com.obvalia.pay.coupon.model;

import androidx.annotation.Nullable;

import com.obvalia.talk.baseservice.coupon.CouponAvailable;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCouponList extends QueryList<Coupon> {

    public TradeCouponList(TradeCouponType tradeCouponType, int amount, long courseOwnerID) {
        mTradeType = tradeCouponType;
        mAmount = amount;
        // gtype stays 0 unless setGType is called before fillQueryBody runs.
        mGType = 0;
        mCourseOwnerID = courseOwnerID;
    }

    /**
     * 设置gtype
     */
    public void setGType(@CouponAvailable int gType) {
        mGType = gType;
    }

    @Nullable
    @Override
    protected Coupon parseItem(JSONObject jsonObject) {
        Coupon coupon = new Coupon().parse(jsonObject);
        // A coupon that cannot combine, or is not available, is returned unchanged.
        if (!coupon.combineAble() || !coupon.available()) {
            return coupon;
        }

        Coupon combinedCoupon = null;
        // Searches the items collected so far. A combined coupon added earlier through
        // addItemNotCombine would also be found here and receive the merges.
        for (Coupon item : mItems) {
            if (item.isCombinedCoupon()) {
                combinedCoupon = item;
                break;
            }
        }

        // For the first mergeable coupon, a new group is created that already holds it; a balance
        // of 5 gives a group with getLeft() of 5. A later mergeable coupon with balance 3 raises
        // the group to 8 and makes this method return null.
        if (null == combinedCoupon) {
            combinedCoupon = Coupon.combinedCoupon(coupon);
            combinedCoupon.addCoupon(coupon);
            return combinedCoupon;
        } else {
            combinedCoupon.addCoupon(coupon);
            return null;
        }
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("tradetp", mTradeType.getCode());
        body.put("payee", mCourseOwnerID);
        body.put("amount", mAmount);
        body.put("gtype", mGType);
    }

    public TradeCouponType getTradeType() {
        return mTradeType;
    }

    /**
     * A null coupon is ignored.
     */
    public void addItemNotCombine(Coupon coupon) {
        if (null != coupon) {
            mItems.add(coupon);
        }
    }

    public long getCourseOwnerID() {
        return mCourseOwnerID;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/trade/wallet/coupon/fortrade/v2";
    }

    private final TradeCouponType mTradeType;
    private final int mAmount;
    private @CouponAvailable int mGType;
    private final long mCourseOwnerID;
}
