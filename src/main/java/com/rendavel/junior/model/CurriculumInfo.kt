/*
 * Builds a curriculum record from a JSON object plus a type label given by the caller, since the
 * type is not read from the JSON. Every field takes the org.json default when its key is missing,
 * so the nullable fields are never null after parse.
 */
package com.rendavel.junior.model

import org.json.JSONObject

class CurriculumInfo private constructor(
    val type: String,
    val sid: Long,
    val teaid: String,
    val curriculumtitle: String?,
    val kid: Long?,
    val totallessonnum: Int?,   // 总课时
    val leftlessonnum: Int?,    // 可预约课时
    val canuselessonnum: Int?,  // 可上课时
    val jumptitle: String?,
    val jumproute: String?,
    val icon: String?,
    val stype: Int,
    val ctype: Int,
    val fixedforbid: Boolean,
    val fixedforbidalert: String,
) {

    companion object {
        const val TYPE_MAJOR = "major"
        const val TYPE_MINOR = "minor"

        /**
         * Does not check type against TYPE_MAJOR or TYPE_MINOR. For {"sid":12,"kid":"7"} the
         * result has sid 12, kid 7 from the numeric string, totallessonnum 0 and an empty
         * curriculumtitle.
         */
        fun parse(type: String, data: JSONObject): CurriculumInfo {
            val sid: Long = data.optLong("sid")
            val teaid: String = data.optString("teaid")
            val curriculumtitle: String = data.optString("curriculumtitle")
            val kid: Long = data.optLong("kid")
            val totallessonnum: Int = data.optInt("totallessonnum")
            val leftlessonnum: Int = data.optInt("leftlessonnum")
            // The three lesson counts are read independently; nothing checks that leftlessonnum or
            // canuselessonnum stay within totallessonnum.
            val canuselessonnum: Int = data.optInt("canuselessonnum")
            val jumptitle: String = data.optString("jumptitle")
            val jumproute: String = data.optString("jumproute")
            val icon: String = data.optString("icon")
            val stype: Int = data.optInt("stype")
            val ctype: Int = data.optInt("ctype")
            val fixedforbid: Boolean = data.optBoolean("fixedforbid")
            val fixedforbidalert: String = data.optString("fixedforbidalert")
            return CurriculumInfo(
                type,
                sid,
                teaid,
                curriculumtitle,
                kid,
                totallessonnum,
                leftlessonnum,
                canuselessonnum,
                jumptitle,
                jumproute,
                icon,
                stype,
                ctype,
                fixedforbid,
                fixedforbidalert
            )
        }
    }
}
