/*
 * Describes one upcoming lesson parsed from a JSON response and links it to teacher profiles from
 * the same response. parse reads lesson fields from ent.classroominfos and stores each profile in
 * ext.users in a cache shared by all instances, keyed by user id. getTeacher then reads that cache
 * by teaid, so it finds a teacher only after a parse call has loaded the matching profile. The
 * flag properties each test one numeric code for the value 1.
 */
package com.rendavel.junior.model

import android.util.LongSparseArray
import com.obvalia.image.MemberInfo
import com.obvalia.talk.profile.profile.ServicerProfile
import org.json.JSONObject

/** 最近的一节课 */
class RecentAppointment(
    val lessonid: Long,
    val secid: Long?,
    val stamp: Long,
    //专属词典id
    val kid: Long,
    val teaid: Long?,
    //课件ID，预习id,复习id 不是 课件id
    val coursewareid: Long,
    val reviewid: Long,
    val previewid: Long,
    val title: String, //lesson名 “关于蓝天/看电影”
    val ctype: Int?,
    //相关老师ID 用户看老师信息的ID 仅限于线上课
    val relatea: Int?,
    //class 0-online  1:local
    val disp: Int?,
    val ltype: Int?,
    val tp: Int?) {

    /**
     * Every field is zero or empty, so each flag below reads false.
     */
    constructor() : this(0L,0L,0L,0L,0L,0L,0L,0L,"",0,0,0,0,0)


    class Nextlessoninfo(val progresstitle: String, val coursewaretitle: String, val background: String, val kid: Long)

    var nextlessoninfo: Nextlessoninfo? = null


    /*
        课后复习
     */
    val reviewstatus: Int
        get() = if (isEvaluation) {
            // Follows isEvaluation: tp 1 gives 1, and any other tp gives 0.
            1
        } else {
            0
        }

    fun getTeacher(): ServicerProfile? {
        return if (teaid != null) {
            users.get(teaid)
        } else {
            null
        }
    }


    val isAiClass: Boolean
        get() = ctype != null && ctype == 1

    val isEvaluation: Boolean
        get() = tp != null && tp == 1

    val isViceCourse: Boolean
        get() = ltype != null && ltype == 1

    companion object {

        /**
         * Entries are added or replaced by user id, so a later duplicate id overwrites the earlier
         * profile.
         */
        private val users = LongSparseArray<ServicerProfile>()

        fun parse(jsonObject: JSONObject): RecentAppointment? {
            try {
                // A missing ent or ext makes the following call throw, and the catch turns that
                // into a null result.
                val ent = jsonObject.optJSONObject("ent")
                val info = ent.optJSONObject("classroominfos")

                val ext = jsonObject.optJSONObject("ext")
                val array = ext.optJSONArray("users")
                if (array != null && array.length() > 0) {
                    for (i in 0 until array.length()) {
                        val user = MemberInfo().fromJson(array.optJSONObject(i))
                        val service = ServicerProfile(user)
                        users.put(service.userId, service)
                    }
                }

                // Absent keys read as 0 or an empty title, so the nullable fields here are never
                // null.
                return RecentAppointment(
                        info.optLong("lessonid"),
                        info.optLong("secid"),
                        info.optLong("stamp"),
                        info.optLong("kid"),
                        info.optLong("teaid"),
                        info.optLong("coursewareid"),
                        info.optLong("reviewid"),
                        info.optLong("previewid"),
                        info.optString("title"),
                        info.optInt("ctype"),
                        info.optInt("relatea"),
                        info.optInt("disp"),
                        info.optInt("ltype"),
                        info.optInt("tp")
                )
            } catch (e: Exception) {
                // return null when exception
            }

            return null
        }
    }
}
