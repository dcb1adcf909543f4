/*
 * Holds a login tag and analytics event names as companion constants, read without an instance;
 * the strings are used exactly as written.
 */
package com.obvalia.shanyan.utils

class UMAnalyticsHelper {
    companion object {
        val loginTag = "ShanYan_Login"
        val readingLoginSuccessEvent = "shanyan_radeing_login_success"
        val readingLoginErrorEvent = "shanyan_reading_login_error"
        val clickLoginSuccessEvent = "click_login_success_first"
        val clickLoginFailEvent = "click_login_faile_first"
        val otherPhoneLoginEvent = "click_login_via_other_phone_number"
    }
}
