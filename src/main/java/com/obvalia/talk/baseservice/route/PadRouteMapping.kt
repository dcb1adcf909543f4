/*
 * Finds the tablet-layout variant of a route. mapPadRoute first runs the input through
 * OpenRouteMapping, then looks up the resulting internal path here. It returns null when this
 * table has no entry.
 */
package com.obvalia.talk.baseservice.route

import java.util.HashMap

object PadRouteMapping {
    /**
     * Keys are internal paths in the form OpenRouteMapping produces. An external alias and its
     * internal path therefore reach the same entry: "/settings" and
     * "/rendavel_settings/set/activity" both give the settings fragment.
     */
    private val padRouteMap = HashMap<String, String>().apply {
        put("/junior_appointment/list/junior", "/junior_appointment/junior/fragment")
        put("/course/activity/buy/collection", "/course/fragment/buy/collection")
        put("/wallet/activity/my", "/wallet/fragment/junior")
        put("/pay/coupon/mycoupon", "/pay/coupon/fragment/mycoupon")
        put("/moments/main", "/moments/main/fragment")
        put("/base_appointment/schedule/activity/otherscheduletable", "/base_appointment/schedule/fragment/otherscheduletable")
        put("/junior_appointment/select/single/teacher", "/junior_appointment/select/single/teacher/fragment/outer")
        put("/rendavel_settings/set/activity", "/rendavel_settings/set/fragment")
        put("/junior_setting/junior/account/info", "/junior_setting/junior/account/info/fragment")
        put("/message/activity/list", "/message/fragment/list")
        put("/badge/junior/center", "/badge/junior/fragment/center")
        put(
            "/junior_appointment/select/single/search/teacher",
            "/junior_appointment/select/single/search/teacher/fragment"
        )

        put("/moments/podcast/detail", "/moments/podcast/detail_fragment")

        put("/rendavel_settings/trans/language", "/rendavel_settings/language/fragment")
        put("/junior_afterclass/activity/mycourse", "/junior_afterclass/fragment/mycourse")
        // This key and the mycourse activity key just above share one fragment target.
        put("/course/record", "/junior_afterclass/fragment/mycourse")

        put("/profile/activity/followers", "/profile/fragment/followers")

        put("/profile/activity/my/focus", "/profile/fragment/my/focus")


        put("/junior_appointment/vicecourse/join", "/junior_appointment/vicecourse/join/fragment")

        put(
            "/junior_homework/homeworkactivity/homework",
            "/junior_homework/homeworkactivity/homework/fragment"
        )

        put(
            "/junior_appointment/parent/studyplan",
            "/junior_appointment/parent/studyplan/outer"
        )

        put(
            "/junior_appointment/parent/studyplanedit",
            "/junior_appointment/parent/studyplanedit/outer"
        )

        put("/junior_appointment/cancel", "/junior_appointment/cancel/outer")
        put("/rating/student/single_class", "/rating/student/single_class/outer")

        put("/profile/activity/teachernew", "/profile/fragment/teachernew")
    }

    fun mapPadRoute(route: String): String? {
        // mapRoute removes the query, e.g. "/kids/course/list?a=1" maps to
        // "/junior_appointment/list/junior" and then to its fragment path. An unmapped route
        // returns null, not the route itself.
        val mapped = OpenRouteMapping.mapRoute(route)
        return padRouteMap[mapped]
    }
}
