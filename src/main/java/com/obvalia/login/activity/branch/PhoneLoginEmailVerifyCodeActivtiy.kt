package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.LoginEmailVerifyCodeActivity

/**
 * Phone variant: all behavior comes from LoginEmailVerifyCodeActivity.
 */
@Route(path = "/login/email_verify_code", name = "邮箱验证码登录页面")
class PhoneLoginEmailVerifyCodeActivtiy : LoginEmailVerifyCodeActivity() {
}
