/*
 * Carries the result of a verification-code request, including any picture-code challenge details.
 */
package com.obvalia.login.model

data class VerifyCodeModel(
    val res: Boolean,
    val vType: String,
    val needPictureCode: Boolean,
    val pictureCodeId: Long,
    val pictureUrl: String?,
    val hasBindByOther: Boolean,
    val errorMessage: String?
)
