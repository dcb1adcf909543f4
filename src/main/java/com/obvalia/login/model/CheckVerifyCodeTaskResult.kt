package com.obvalia.login.model

import java.util.HashMap

/**
 * 认证校验结果model
 * */
data class CheckVerifyCodeTaskResult(
    var res : Boolean,
    var verifyCode : String?,
    var hasBindByOther : Boolean,
    var errorMessage : String?,
    var ext : HashMap<String,Any>,
    var ticket : String? = null
)
