/*
 * Holds one person's grab of a red paper. parse fills the uid, amount, time and "cap" flag, with 0
 * for a null response or a missing key. mUser stays null here until a caller assigns it.
 */
package cn.obvalia.badge.model

import com.obvalia.image.MemberInfo

import java.io.Serializable

import org.json.JSONObject

class CheckInRedPaperGetter : Serializable {
    var mUid = 0L
        private set
    var mAmount = 0L
        private set
    var mCreateTime = 0L
        private set
    var mIsBest = 0
        private set
    var mUser: MemberInfo? = null

    fun parse(response: JSONObject?): CheckInRedPaperGetter {

        mUid = response?.optLong("uid") ?: 0
        mAmount = response?.optLong("amount") ?: 0
        mCreateTime = response?.optLong("ct") ?: 0
        mIsBest = response?.optInt("cap") ?: 0

        return this
    }
}
