package com.obvalia.login.activity.branch

import com.obvalia.login.activity.FindPasswordActivity

/**
 * Phone variant: all behavior comes from FindPasswordActivity.
 */
class PhoneFindPasswordActivity : FindPasswordActivity() {
}
