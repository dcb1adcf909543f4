package com.obvalia.login.activity.branch

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.login.activity.SetPasswordActivity

/**
 * Phone variant: all behavior comes from SetPasswordActivity.
 */
@Route(path = "/login/setpasswd", name = "设置密码页面")
class PhoneSetPasswordActivity : SetPasswordActivity() {
}
