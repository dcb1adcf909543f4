/*
 * Phone verify-code login screen that only adds an ARouter route to LoginPhoneVerifyCodeActivity
 * and inherits everything else.
 */
package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.LoginPhoneVerifyCodeActivity

@Route(path = "/login/verify_code", name = "用户手机验证码登录页面")
class PhoneVerifyCodeLoginActivity : LoginPhoneVerifyCodeActivity() {

}
