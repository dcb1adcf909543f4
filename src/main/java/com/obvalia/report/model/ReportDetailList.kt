/*
 * Queries report entries, optionally filtered by teacher and student id. parseExtension collects
 * userinfos into users, and parseItem builds each ReportDetail against that list, so members
 * resolve only from users already collected.
 */
package com.obvalia.report.model

import androidx.annotation.Nullable
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONObject

class ReportDetailList(val teacherId: Long = 0
                       , var studentId: Long = 0): QueryList<ReportDetail>() {

    private val users = ArrayList<MemberInfo>()

    override fun fillQueryBody(obj: JSONObject?) {
        super.fillQueryBody(obj)
        // Ids of 0 or below are left out of the body, so the default 0 sends no filter for that
        // side.
        if (teacherId > 0) {
            obj?.put("teaid", teacherId)
        }
        if (studentId > 0) {
            obj?.put("stuid",studentId)
        }
    }

    override fun parseExtension(obj: JSONObject?) {
        val array = obj?.optJSONArray("userinfos")
        if (array != null && array.length() > 0) {
            for (i in 0 until array.length()) {
                users.add(MemberInfo().fromJson(array.optJSONObject(i)))
            }
        }
    }

    @Nullable
    override fun parseItem(obj: JSONObject?): ReportDetail? {
        return ReportDetail.parse(obj, users)
    }

    override fun getQueryUrlSuffix(): String {
        return "/comment/teacher/classteacher/list"
    }

}
