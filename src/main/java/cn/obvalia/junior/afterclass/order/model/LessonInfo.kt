/*
 * Holds lesson counts plus a route and button text read from a JSON object; parse does not fail on
 * missing keys, and missing numbers default to 0.
 */
package cn.obvalia.junior.afterclass.order.model

import org.json.JSONObject

class LessonInfo(val totalnum: Int, val leftnum: Int, val  route: String?, val  button: String?) {
    companion object {
        fun parse(jsonObject: JSONObject): LessonInfo {
            val totalnum = jsonObject.optInt("totalnum")
            val leftnum = jsonObject.optInt("leftnum")
            val route = jsonObject.optString("route")
            val button = jsonObject.optString("button")
            return LessonInfo(totalnum, leftnum, route, button)
        }
    }
}
