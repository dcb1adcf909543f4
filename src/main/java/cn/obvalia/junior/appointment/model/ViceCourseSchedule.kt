/*
 * Holds one scheduled lesson and parses a list of them from ent.classroominfos, keeping array
 * order. parse copies each entry field by field using opt defaults, so absent numbers become 0 and
 * an absent title becomes an empty string. The nullable fields therefore never receive null from
 * parse. A missing classroominfos array yields an empty list, but a missing ent object throws out
 * of parse because no try surrounds it.
 */
package cn.obvalia.junior.appointment.model

import org.json.JSONObject

/**
 * 陪读课排课数据
 */
class ViceCourseSchedule(
        val lessonid: Long,
        val secid: Long?,
        val stamp: Long,
        val kid: Long,
        val teaid: Long?,
        val coursewareid: Long,
        val reviewid: Long,
        val title: String,
        val reviewstatus: Int?,
        val idx: Int?,
        val ctype: Int?,
        val relatea: Int?,
        val disp: Int?,
        val ltype: Int?
) {
    companion object {
        fun parse(jsonObject: JSONObject) : MutableList<ViceCourseSchedule> {
            val list : MutableList<ViceCourseSchedule> = mutableListOf()
            val arr = jsonObject.optJSONObject("ent").optJSONArray("classroominfos")
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val itemObj = arr.optJSONObject(i)

                    val schedule = ViceCourseSchedule(
                            itemObj.optLong("lessonid"),
                            itemObj.optLong("secid"),
                            itemObj.optLong("stamp"),
                            itemObj.optLong("kid"),
                            itemObj.optLong("teaid"),
                            itemObj.optLong("coursewareid"),
                            itemObj.optLong("reviewid"),
                            itemObj.optString("title"),
                            itemObj.optInt("reviewstatus"),
                            itemObj.optInt("idx"),
                            itemObj.optInt("ctype"),
                            itemObj.optInt("relatea"),
                            itemObj.optInt("disp"),
                            itemObj.optInt("ltype"))

                    list.add(schedule)
                }
            }
            // Returns a new mutable list, empty when the array is absent or has no entries.
            return list
        }
    }
}
