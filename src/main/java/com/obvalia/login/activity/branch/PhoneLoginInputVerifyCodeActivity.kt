package com.obvalia.login.activity.branch

import com.obvalia.login.activity.LoginInputVerifyCodeActivity

/**
 * Phone variant: all behavior comes from LoginInputVerifyCodeActivity.
 */
class PhoneLoginInputVerifyCodeActivity : LoginInputVerifyCodeActivity() {
}
