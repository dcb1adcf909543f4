package com.obvalia.talk.baseservice.service

/**
 * Hears the steps of a one-key (ShanYan) login started through ShanYanService.login.
 */
interface LoginListener {
    fun onAuthSuccess(code: Int, message: String?)

    fun onLoginError(code: Int, message: String?)

    fun onAuthPageClosed(code: Int, message: String?)

    fun onLoginSuccess(message: String?)

    fun onLogout()
}
