package com.obvalia.login.model

import org.json.JSONObject

/**
 * 登陆返回的result
 * */
data class LoginResultModel(
    val res : Boolean,
    val isNew : Boolean,
    val errorMessage : String?,
    var data : JSONObject?
)
