/*
 * Holds one coupon read from a JSON object and writes it back under the same keys. It can also act
 * as a combined coupon that groups other coupons and sums their balances. parse and toJson use the
 * same twelve keys, so the scalar fields survive a toJson and parse round trip. The sub-coupon
 * list and the combined flag are not part of that JSON. combinedCoupon creates a group from a seed
 * coupon, and addCoupon accepts children only on such a group.
 */
package com.obvalia.pay.coupon.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon implements Serializable {

    /**
     * Fills the fields in place and returns this, so new Coupon().parse(obj) works as one
     * expression. A missing key becomes 0 or an empty string through the opt calls. A null object
     * leaves every field at its default: 0, and null for the strings.
     */
    public Coupon parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            mCouponId = jsonObject.optLong("coupon");
            mOwnerID = jsonObject.optLong("uid");
            mCreateTime = jsonObject.optLong("ct");
            mExpireTime = jsonObject.optLong("expire");
            mRepeatTime = jsonObject.optInt("repeat");
            mUseType = jsonObject.optInt("usetp");
            mCombineType = jsonObject.optInt("usage");
            mQuota = jsonObject.optString("quota");
            mRemains = jsonObject.optString("remains");
            mTitle = jsonObject.optString("title");
            mBrief = jsonObject.optString("brief");
            mLeft = jsonObject.optInt("balance");
        }

        return this;
    }

    /**
     * Writes the fields under the same keys that parse reads. If a JSONException is thrown, the
     * trace is printed and the object filled so far is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coupon", mCouponId);
            jsonObject.put("uid", mOwnerID);
            jsonObject.put("ct", mCreateTime);
            jsonObject.put("expire", mExpireTime);
            jsonObject.put("repeat", mRepeatTime);
            jsonObject.put("usetp", mUseType);
            jsonObject.put("usage", mCombineType);
            jsonObject.put("quota", mQuota);
            jsonObject.put("remains", mRemains);
            jsonObject.put("title", mTitle);
            jsonObject.put("brief", mBrief);
            jsonObject.put("balance", mLeft);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    private long mCouponId;

    private long mOwnerID;

    private long mCreateTime;

    private long mExpireTime;

    private int mRepeatTime;

    private int mUseType;

    private int mCombineType;

    private String mQuota;

    private String mRemains;

    private String mTitle;

    private String mBrief;

    private int mLeft;

    /**
     * Children collected by addCoupon; filled only when bIsCombinedCoupon is true.
     */
    private ArrayList<Coupon> mSubCoupons = new ArrayList<>();

    private boolean bIsCombinedCoupon = false;

    public boolean isCombinedCoupon() {
        return bIsCombinedCoupon;
    }


    /**
     * Starts a group from a seed coupon. The balance begins at 0 and only the use and combine
     * types are copied, so the seed still has to be added with addCoupon, as TradeCouponList does.
     * Id, title and times stay at their defaults.
     */
    public static Coupon combinedCoupon(Coupon coupon) {
        Coupon result = new Coupon();
        result.bIsCombinedCoupon = true;
        result.mLeft = 0;
        result.mUseType = coupon.mUseType;
        result.mCombineType = coupon.mCombineType;

        return result;
    }

    /**
     * Does nothing for null or when this is not a combined coupon. Otherwise it appends the child
     * and adds its balance: children with balances 5 and 3 added to a fresh group give a getLeft()
     * of 8. Adding the same coupon twice counts it twice.
     */
    public void addCoupon(Coupon coupon) {
        if (coupon == null || !this.isCombinedCoupon()) {
            return;
        }
        mSubCoupons.add(coupon);
        mLeft += coupon.mLeft;
    }

    /**
     * True only when the use type is 0 or 1.
     */
    public boolean available() {
        return mUseType == 1 || mUseType == 0;
    }

    private static final int sCombineAbleCoupon = 1001;
    private static final int sMutexUnCombineAbleCoupon = 1003;

    /**
     * True only when the usage value equals sCombineAbleCoupon. TradeCouponList merges the coupons
     * for which this holds.
     */
    public boolean combineAble() {
        return mCombineType == sCombineAbleCoupon;
    }

    public String getBrief() {
        return mBrief;
    }

    public long getCouponId() {
        return mCouponId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public int getLeft() {
        return mLeft;
    }

    public long getOwnerID() {
        return mOwnerID;
    }

    public String getQuota() {
        return mQuota;
    }

    public String getRemains() {
        return mRemains;
    }

    public int getRepeatTime() {
        return mRepeatTime;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller alter this coupon's
     * children.
     */
    public ArrayList<Coupon> getSubCoupons() {
        return mSubCoupons;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * An expire value of 0 is read as never expiring, and that includes the case where the key was
     * absent when parsing.
     */
    public boolean neverExpired() {
        return 0 == mExpireTime;
    }
}
