package com.obvalia.login.model

/**
 * 找回密码任务结果
 * */
data class FindPasswordTaskResult(
    var res : Boolean,
    var errorMessage : String?
)
