/*
 * Holds the extra data of one record lesson, built by parse from a JSON object. Because parse uses
 * opt getters, absent keys become 0 or empty strings. JuniorOrderListNew stores these by lessonid
 * and copies only desc and poster onto the order with that lesson id.
 */
package cn.obvalia.junior.afterclass.order.model

import org.json.JSONObject

class JuniorOrderViceExtra(val stuid: Long,
                           val teaid: Long,
                           val lessonid: Long,
                           val stamp: Long,
                           val secid: Long,
                           val roomid: Long,
                           val kid: Long,
                           val title: String,
                           val desc: String,
                           val poster: String) {

    companion object {
        /**
         * No field is checked. For example, {"desc":"x"} yields lessonid 0 and an empty poster, so
         * in JuniorOrderListNew it would match orders whose lessonId is 0.
         */
        fun parse(data: JSONObject): JuniorOrderViceExtra {
            return JuniorOrderViceExtra(data.optLong("stuid"),
                    data.optLong("teaid"),
                    data.optLong("lessonid"),
                    data.optLong("stamp"),
                    data.optLong("secid"),
                    data.optLong("roomid"),
                    data.optLong("kid"),
                    data.optString("title"),
                    data.optString("desc"),
                    data.optString("poster"))
        }
    }

}
