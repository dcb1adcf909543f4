/*
 * Turns a course-list response into ViceCourseRecord objects, one per JSON object in
 * "ent"."items", keeping the array order.
 */
package cn.obvalia.junior.afterclass.model

import org.json.JSONObject

/**
 * 娱乐课程列表
 */
class ViceCourseRecord (
    val stuid:Long,
    val teaid:Long?,
    val lessonid:Long,
    val stamp:Long,
    val secid:Long?,
    val roomid:Long,
    val kid:Long,
    val title:String,
    val desc:String,
    val picture:String
){
    companion object {
        /**
         * Never throws for a missing "ent" or "items"; either case returns an empty list.
         */
        fun parse(jsonObject: JSONObject): List<ViceCourseRecord> {
            var list = ArrayList<ViceCourseRecord>()
            val ent = jsonObject.optJSONObject("ent")
            val items = ent?.optJSONArray("items")
            if (items != null) {
                for (i in 0 until items.length()) {
                    val record = items.optJSONObject(i)
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if(record != null){
                        val stuid = record.optLong("stuid")
                        // Missing numeric fields become 0, including teaid and secid, so they are
                        // not null.
                        val teaid = record.optLong("teaid")
                        val lessonid = record.optLong("lessonid")
                        val stamp = record.optLong("stamp")
                        val secid = record.optLong("secid")
                        val roomid = record.optLong("roomid")
                        val kid = record.optLong("kid")
                        val title = record.optString("title")
                        val desc = record.optString("desc")
                        // picture is read from the "poster" key.
                        val picture = record.optString("poster")
                        list.add(ViceCourseRecord(stuid,teaid,lessonid,stamp,secid,roomid,kid,title,desc,picture))
                    }
                }
            }

            return list
        }
    }
}
