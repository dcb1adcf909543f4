package com.obvalia.talk.baseservice.service;

/**
 * Event type sent through Event when a new coupon arrived.
 */
public enum CouponMessageEventType {
    kGainNewCoupon
}
