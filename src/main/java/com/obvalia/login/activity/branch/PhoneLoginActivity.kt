/*
 * Phone login screen that only adds an ARouter route to LoginPhonePasswordActivity and inherits
 * all of its behavior.
 */
package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.LoginPhonePasswordActivity

@Route(path = "/login/login/login", name = "用户登录页面")
class PhoneLoginActivity : LoginPhonePasswordActivity() {
}
