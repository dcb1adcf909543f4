/*
 * Holds the text, colors, routes, status codes and timestamps for one trial card as an immutable
 * data class, with a mutable teacher field and a shared default instance.
 */
package com.rendavel.junior.model

import com.obvalia.image.MemberInfo

data class TrialCardData(
        val title: String,
        val buttonText: String,
        val buttonColor: String,
        val background: String,
        val classStatus: Int,
        val classStamp: Long,
        val applyStatus: Int,
        val applyStamp: Long,
        val route: String,
        val cardType: Int,
        val showFeedBack: Boolean,
        val feedBackRoute: String,
        val salechattype: Int = 0,
        val salechatcontent: String = "",
        val salename: String = "",
        val classimagerouter: String? = null,
        val isshowwechattitle: Boolean = false,
        val wechattitle: String? = null,
        val wechatcolor: String? = null,
        val wechatrouter: String? = null,
        val isshowwechatcontent: Boolean = false,
        val wechatfirstcontent: String? = null,
        val wechatsecondcontent: String? = null
) {

    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore it, and a copy starts with null here.
     */
    var teacherInfo: MemberInfo? = null

    companion object {
        /**
         * Arguments are positional: cardType gets 900, and the nullable fields get empty strings
         * rather than the constructor's null defaults.
         */
        val default = TrialCardData("", "", "", "", 0, 0, 0, 0, "", 900, false, "", 0,
                "", "", "", false, "", "", "", false, "", "")
    }
}
