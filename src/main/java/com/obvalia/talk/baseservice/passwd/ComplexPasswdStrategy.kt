/*
 * Checks a password in order for length and then character mix, showing a long toast for the first
 * rule broken and returning false; the hint is the constructor string, and the Context is ignored.
 */
package com.obvalia.talk.baseservice.passwd

import android.content.Context
import android.text.TextUtils
import com.obvalia.talk.baseservice.R
import com.obvalia.utils.toast.ToastUtil
import java.util.HashSet

class ComplexPasswdStrategy(private val passwordHint: String) : IPasswdStrategy {
    override fun getHint(context: Context): String {
        return passwordHint
    }

    override fun validate(password: String): Boolean {
        // Empty input gets the too-short toast; accepted lengths run from 8 through 16 inclusive.
        if (TextUtils.isEmpty(password) || password.length < 8) {
            ToastUtil.showLongResource(R.string.tips_password_less_than_8)
            return false
        }

        if (password.length > 16) {
            ToastUtil.showLongResource(R.string.tips_password_more_than_16)
            return false
        }

        // Collects distinct class labels, so the set's size counts how many of digit, uppercase,
        // lowercase and other appear.
        val charTypes: HashSet<String> = HashSet<String>()
        for (i in password.indices) {
            val character = password[i]
            if (Character.isLetterOrDigit(character)) {
                if (Character.isDigit(character)) {
                    charTypes.add("digit")
                } else if (Character.isUpperCase(character)) {
                    charTypes.add("uppercase")
                } else {
                    charTypes.add("lowercase")
                }
            } else {
                charTypes.add("other")
            }
        }

        //至少包含两种字符类型才可以提交
        if (charTypes.size < 2) {
            // For example, "abcdefgh" gives only lowercase, size 1, and is rejected; "abcdefg1"
            // adds digit and passes.
            ToastUtil.showLongResource(R.string.tips_password_type_message)
            return false
        }

        return true
    }
}
