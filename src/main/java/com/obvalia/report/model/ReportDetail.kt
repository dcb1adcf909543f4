/*
 * Holds one report entry with creation time, lesson id, content and the matching student and
 * teacher MemberInfo, built by parse from JSON plus a user list.
 */
package com.obvalia.report.model

import androidx.annotation.Nullable
import com.obvalia.image.MemberInfo
import org.json.JSONObject

data class ReportDetail(val createTime: Long
                        , val lessonId: Long
                        , val content: String? = ""
                        , val student: MemberInfo? = null
                        , val teacher: MemberInfo? = null) {

    companion object {
        @Nullable
        fun parse(json: JSONObject?, users: ArrayList<MemberInfo>): ReportDetail? {
            // A null json yields null rather than an empty report.
            json ?: return null
            val createTime = json.optLong("ct")
            val stuId = json.optLong("stuid")
            val teaId = json.optLong("teaid")
            val lessonId = json.optLong("lessonid")
            val content = json.optString("content")
            // The first user whose userId matches is taken; with no match, e.g. stuid 5 absent
            // from users, the member stays null.
            val student: MemberInfo? = users.firstOrNull { it.userId == stuId }
            val teacher: MemberInfo? = users.firstOrNull { it.userId == teaId }
            return ReportDetail(createTime, lessonId, content, student, teacher)
        }
    }
}
