package com.obvalia.login.model

/**
 * 获取验证码model
 * */
data class GetVerifyCodeTaskResult(
    var res : Boolean,
    var needPictureCode : Boolean,
    var pictureCodeId : Long,
    var pictureUrl : String,
    var hasBindByOther : Boolean,
    var errorMessage : String?
)
