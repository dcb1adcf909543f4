package com.obvalia.login.model

import org.json.JSONObject

/**
 * 用户登录结果
 * */
data class UserLoginTaskResult(
    var res : Boolean,
    var errorCode : Int,
    var errorMessage : String?,
    var data : JSONObject?
)
