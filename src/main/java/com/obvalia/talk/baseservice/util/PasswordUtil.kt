/*
 * Password helpers. checkPassword defers to an IPasswdStrategy unless checking is switched off.
 * initSpaceCheck attaches a watcher that strips spaces from an EditText as the user types, keeping
 * the cursor after the same character.
 */
package com.obvalia.talk.baseservice.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.obvalia.talk.baseservice.passwd.IPasswdStrategy

object PasswordUtil {

    /**
     * 密码校验
     */
    fun checkPassword(passwdStrategy: IPasswdStrategy, password: String, isIgnore: Boolean): Boolean {
        // When isIgnore is true, validate is never called.
        if (isIgnore) {
            return true
        }
        return passwdStrategy.validate(password)
    }

    /** Same as initSpaceCheck. */
    fun addSpaceCheck(passwordInputView: EditText) = initSpaceCheck(passwordInputView)

    fun initSpaceCheck(passwordInputView: EditText) {
        passwordInputView.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString().contains(" ")) {
                    // The new cursor is the length of the text before the old cursor, minus its
                    // spaces. For example, "ab cd" with the cursor at 4 gives "ab c" → 3, so the
                    // cursor stays after c in "abcd". coerceIn keeps a -1 or overlong selection
                    // inside the text.
                    val cursor = s.subSequence(0, passwordInputView.selectionEnd.coerceIn(0, s.length)).toString().replace(" ", "").length
                    // setText calls afterTextChanged again, but that pass finds no space, so it
                    // goes no further.
                    passwordInputView.setText(s.toString().replace(" ", ""))
                    passwordInputView.setSelection(cursor)
                }
            }
        })
    }
}
