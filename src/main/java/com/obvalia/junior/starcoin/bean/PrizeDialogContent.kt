/*
 * Serializable, Gson-parsed data holder for a prize award's contents. Nullable fields may be
 * absent. route, wechat, phone and voiceurl are declared non-null, and gettime, isconfirmaddr and
 * type are non-null primitives.
 */
package com.obvalia.junior.starcoin.bean

import com.obvalia.talk.baseservice.data.GsonParseData
import java.io.Serializable

class PrizeDialogContent(
    var id: Long?,
    var eventname: String?,
    var awardname: String?,
    var awardnum: Int?,
    var awardpicurl: String?,
    var gettime: Long,
    var isconfirmaddr: Boolean,
    var route: String, var buttoncontent // 按钮内容
    : String, var bounty: Int?, var reason: String?, var wechat: String,
    var phone: String, var type: Int,
    var orderidstr: String?,//订单
    var voiceurl: String
) : Serializable, GsonParseData
