/*
 * Defines string constants in three groups. Each group has one event name followed by its tag
 * values: the coupon list page, the coupon selection page and the teacher tab.
 */
package com.obvalia.pay.coupon.model

class Constants {
    companion object {
        const val kEventCoupon: String = "MyCouponsPage"

        /**
         * Three entry tags, one for each coupon list state: available, expired and used.
         */
        const val kTagCouponAvailable: String = "可用优惠券页面进入"
        const val kTagCouponOverdue: String = "过期优惠券页面进入"
        const val kTagCouponUsed: String = "已用优惠券页面进入"


        const val kTagCouponBadgeButtonClick: String = "分享得奖励按钮点击"

        // 优惠券使用规则：点击优惠券使用规则按钮
        const val kTagCouponClickRule: String = "优惠券使用规则按钮点击"
        /**
         * The exchange button click has its own tag, and the outcome of redeeming a code is told
         * apart by the failed and success tags.
         */
        const val kTagCouponExchageButtonClick:String = "兑换优惠券按钮点击"
        const val kTagCouponExchangeFailed:String = "优惠码兑换失败"
        const val kTagCouponExchangeSuccess:String = "优惠码兑换成功"

        /**
         * Declared without an explicit type, so Kotlin infers String from the literal, as with
         * kEventTeacherTab below.
         */
        const val kEventSelectCoupon = "SelectCouponPage"

        // 优惠券选择页：选择不使用优惠券
        const val kTagSelectCouponClickNone: String = "选择不使用优惠券"

        // 优惠券选择页：其他优惠券切换点击
        const val kTagSelectCouponChangeCoupon: String = "其他优惠券切换点击"

        // 优惠券选择页：返回按钮点击
        const val kTagSelectCouponClickBackward: String = "返回按钮点击"

        const val kEventTeacherTab = "teacher_tab"

        // 外教tab：优惠券弹框弹出
        const val kTagTeacherTabCouponDialogShow: String = "优惠券弹框弹出"

        // 外教tab：优惠券弹框点击
        const val kTagTeacherTabCouponDialogClickOk: String = "查看优惠券按钮点击"
    }

}
