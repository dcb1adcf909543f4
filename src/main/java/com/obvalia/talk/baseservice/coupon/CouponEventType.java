package com.obvalia.talk.baseservice.coupon;

/**
 * Event types sent through Event by the coupon screens: a coupon picked on the select screen, and
 * a coupon code exchanged successfully.
 */
public enum CouponEventType {
    kEventSelectCoupon,
    kCouponExchangeSuccess
}
