package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.LoginEmailPasswordActivity

/**
 * Phone variant: all behavior comes from LoginEmailPasswordActivity.
 */
@Route(path = "/login/email_password", name = "邮箱密码登录页面")
class PhoneLoginEmailPasswordActivtiy : LoginEmailPasswordActivity() {
}
