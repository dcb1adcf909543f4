/*
 * Enumerates share targets, each with a fixed integer code from 1 to 10, read through getCode.
 */
package com.obvalia.baselogic.share

enum class SharePlatform(private val code:Int)  {
    WECHAT(1),
    WECHAT_CIRCLE(2),
    SINA(3),
    QZONE(4),
    QQ(5),
    CLIPBOARD(6),
    RENDAVEL(7),
    TWITTER(8),
    FACEBOOK(9),
    MESSAGE(10);

    fun getCode():Int {
        return code
    }
}
