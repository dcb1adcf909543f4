/*
 * Routes callbacks from OneKeyLoginManager to an OnShanYanClick listener: the constructor hands it
 * a lambda that forwards each (code, result, message) to a.
 */
package com.obvalia.shanyan.utils

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ActionListener

class ShanYanCheckHelper(private val onShanYanClick: OnShanYanClick) : ActionListener {

    init {
        OneKeyLoginManager.b().f { code, result, message ->
            //将SDK回调转给本类处理
            a(code, result, message)
        }
    }

    override fun a(code: Int, result: Int, message: String?) {
        // Only code 2 reaches the listener: result 0 calls onLoginSuccess and any other result
        // calls onLoginError; message is never read.
        if (code == 2) {
            if (result == 0) {
                onShanYanClick.onLoginSuccess()
            } else {
                onShanYanClick.onLoginError()
            }
        }
    }

    interface OnShanYanClick {
        fun onLoginSuccess()

        fun onLoginError()
    }
}
