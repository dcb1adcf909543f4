/*
 * Checks only password length, 6 through 20 characters inclusive, toasting the broken limit and
 * returning false; the hint is the constructor string.
 */
package com.obvalia.talk.baseservice.passwd

import android.content.Context
import android.text.TextUtils
import com.obvalia.talk.baseservice.R
import com.obvalia.utils.toast.ToastUtil

class SimplePasswdStrategy(private val passwordHint: String) : IPasswdStrategy {
    override fun getHint(context: Context): String {
        return passwordHint
    }

    override fun validate(password: String): Boolean {
        // Empty input gets the too-short toast, and the Context passed to getHint is ignored.
        if (TextUtils.isEmpty(password) || password.length < 6) {
            ToastUtil.showLongResource(R.string.tips_password_less_than_6)
            return false
        }

        if (password.length > 20) {
            ToastUtil.showLongResource(R.string.tips_password_more_than_20)
            return false
        }
        return true
    }
}
