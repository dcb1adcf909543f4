/*
 * Maps a numeric payment error code to a short message, picking Chinese or English text through
 * AndroidPlatformUtil.isChinese().
 */
package com.obvalia.pay.pay.operation

import com.obvalia.utils.AndroidPlatformUtil

object WeChatPayHandler {

    fun getErrorMessage(errCode: Int): String {
        var errorMsg = ""
        when (errCode) {
            -5 -> errorMsg = if (AndroidPlatformUtil.isChinese()) "不支持错误" else "Unsupport error"
            -4 -> errorMsg = if (AndroidPlatformUtil.isChinese()) "认证被否决" else "Authentication failed"
            -3 -> errorMsg = if (AndroidPlatformUtil.isChinese()) "发送失败" else "Unable to send"
            -2 -> errorMsg = if (AndroidPlatformUtil.isChinese()) "用户取消" else "User canceled"
            -1 -> errorMsg = if (AndroidPlatformUtil.isChinese()) "一般错误" else "General errors"
        }
        // Codes outside -5 to -1, including 0 or any positive value, match no branch and return
        // the empty string.
        return errorMsg
    }
}
