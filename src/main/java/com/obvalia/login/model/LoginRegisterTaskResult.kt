package com.obvalia.login.model

/**
 * 登录结果model
 * */
data class LoginRegisterTaskResult(
    var res : Boolean,
    var autoPassword : Boolean,
    var errorMessage : String?
)
