/*
 * Holds one course join record and parses it from ent.data of a response. parse turns each
 * holdtimes entry into an OpenTime, scaling its stamp by 1000. It then copies the scalar fields
 * using opt defaults: absent numbers become 0, absent flags become false and absent text becomes
 * an empty string. Any exception, including a missing ent, data or holdtimes, makes parse return
 * null instead of a partial record.
 */
package cn.obvalia.junior.appointment.model

import org.json.JSONObject

class ViceCourseJoinInfo(
        val stuid: Long,
        val rewid: Long,
        val kid: Long,
        val secid: Long,
        val cid: Long,
        val roomid: Long,
        val level: Long,
        val ver: Long,
        val idx: Long,
        val title: String,
        val aicount: Long,
        val enable: Boolean,
        val poster: String,
        val intro: String,
        val opentimedesc: String,
        val holdtimes: MutableList<OpenTime>?) {
    companion object {
        fun parse(jsonObject: JSONObject): ViceCourseJoinInfo? {
            try {
                val entObj = jsonObject.optJSONObject("ent")
                val dataObj = entObj.optJSONObject("data")
                val times: MutableList<OpenTime> = mutableListOf()
                val holdtimes = dataObj.optJSONArray("holdtimes")

                // An absent holdtimes array throws here and is caught below, so the whole record
                // is dropped.
                for (i in 0 until holdtimes.length()){
                    val openObj = holdtimes.optJSONObject(i)
                    // Multiplied by 1000, so a stamp of 1600 becomes 1600000, the value that
                    // OpenTime formats.
                    val stamp = openObj.optLong("stamp") * 1000
                    // An absent ishold reads as false.
                    val ishold = openObj.optBoolean("ishold")
                    times.add(OpenTime(stamp, ishold))
                }

                // holdtimes is declared nullable, but parse always passes the built list, even
                // when it is empty.
                val info = ViceCourseJoinInfo(
                        dataObj.optLong("stuid"),
                        dataObj.optLong("rewid"),
                        dataObj.optLong("kid"),
                        dataObj.optLong("secid"),
                        dataObj.optLong("cid"),
                        dataObj.optLong("roomid"),
                        dataObj.optLong("level"),
                        dataObj.optLong("ver"),
                        dataObj.optLong("idx"),
                        dataObj.optString("title"),
                        dataObj.optLong("aicount"),
                        dataObj.optBoolean("enable"),
                        dataObj.optString("poster"),
                        dataObj.optString("intro"),
                        dataObj.optString("opentimedesc"),
                        times)

                return info
            }catch (exception: Exception){

            }
            // Reached only after an exception, so null signals unparseable input.
            return null
        }
    }

}
