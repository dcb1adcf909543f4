package com.obvalia.login.activity.branch

import com.obvalia.login.activity.InputVerifyCodeActivity

/**
 * Phone variant: all behavior comes from InputVerifyCodeActivity.
 */
class PhoneInputVerifyCodeActivity : InputVerifyCodeActivity() {
}
