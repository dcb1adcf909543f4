package com.obvalia.login.model

/**
 * 修改手机号返回结果
 * */
data class PhoneNumberModifiedTaskResult(
    var res : Boolean,
    var errorMessage : String?
)
