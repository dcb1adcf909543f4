/*
 * Builds a recommended-student entry from JSON, and formats its title through the app's string
 * resources from two second-based timestamps.
 */
package com.rendavel.junior.model

import cn.cydevex.util.GeneralTimeUtil
import com.rendavel.junior.home.R
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.utils.TimeUtil
import org.json.JSONObject

class RecommendStudentData {
    var podcastId: Long = 0
    var picture: String = ""
    var name: String = ""
    var title: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): RecommendStudentData {
            val data = RecommendStudentData()
            data.name = jsonObject.optString("name")
            // The birthday and rt values arrive in seconds and are multiplied by 1000 for
            // millisecond APIs, so rt 1,000 becomes 1,000,000 ms. Absent keys read as 0.
            data.title = BaseApp.instance().getString(R.string.junior_homepage_rendavel_student_title,
                    GeneralTimeUtil.getAgeText(BaseApp.instance(), jsonObject.optLong("birthday") * 1000),
                    TimeUtil.getDaysBetween(System.currentTimeMillis(), jsonObject.optLong("rt") * 1000))
            data.picture = jsonObject.optString("pic")
            // The lid field feeds podcastId.
            data.podcastId = jsonObject.optLong("lid")
            return data
        }
    }
}
