/*
 * Enumerates trade types, each carrying an integer code, with a lookup from code back to constant.
 */
package com.obvalia.talk.baseservice.coupon

enum class TradeCouponType(val code: Int) {

    UNKNOWN(-1),

    /**
     * 购买课程
     */
    BUY_COURSE(1),

    /**
     * 购买直播课
     */
    BUY_LIVE_CAST(2),

    /**
     * 购买直播课回放
     */
    BUY_LIVE_CAST_PLAYBACK(3),
    /**
     * 购买课程订单
     */
    BUY_COURSE_ORDER(4);

    companion object {
        fun fromCode(code: Int): TradeCouponType {
            for (t in values()) {
                if (t.code == code) {
                    return t
                }
            }
            // An unmatched code such as 99 falls back to BUY_COURSE, not UNKNOWN; only -1 yields
            // UNKNOWN.
            return BUY_COURSE
        }
    }

}
