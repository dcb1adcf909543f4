package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.LoginRegisterActivity

/**
 * Phone variant: all behavior comes from LoginRegisterActivity.
 */
@Route(path = "/login/register/junior", name = "星河注册页")
class PhoneLoginRegisterActivity : LoginRegisterActivity() {
}
