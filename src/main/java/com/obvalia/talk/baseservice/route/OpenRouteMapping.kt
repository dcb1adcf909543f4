/*
 * Turns external route strings into the internal router paths the app registers. mapRoute drops
 * any query part, looks the bare path up in a fixed table, and returns the table's target. When
 * there is no entry, it returns the bare path. PadRouteMapping and RouterConstants both call it
 * before they resolve a route.
 */
package com.obvalia.talk.baseservice.route

import android.text.TextUtils

import java.util.HashMap

object OpenRouteMapping {
    /**
     * Keys are bare paths with no query. Several keys share one target, e.g. "/web" and
     * "/offline_web" both open the same web page route.
     */
    private val routeMap = HashMap<String, String>().apply {


        put("/open/podcast/detail", "/moments/podcast/detail")
        put("/util/open", "/app_common/service/open/app")
        put("/web", "/webview/service/open/web/page")
        put("/offline_web", "/webview/service/open/web/page")
        put("/talk/appointment/course", "/junior_appointment/appoint/teacher")
        put("/schedule/default", "/junior_appointment/appoint/teacher")
        put("/talk/interactive/ai/homepage", "/intensive/reading/activity/homepage")
        put("/dispatchcenter", "/distribute/activity/center")
        put("/talk/my/wallet/activity", "/wallet/activity/my")
        put("/open/practice", "/junior_homework/homeworkactivity/homework")
        put("/topic/list", "/topic/topic/list")
        put("/settings", "/rendavel_settings/set/activity")
        put("/kids/buy/list", "/course/activity/buy/collection")
        put("/talk/parent/studyplan/main", "/junior_appointment/parent/studyplan")
        put("/kids/course/list", "/junior_appointment/list/junior")


        put("/talk/profile/student", "/profile/activity/student")
        put("/talk/profile/teacher", "/profile/activity/teacher")
        put("/talk/profile/teachernew", "/profile/activity/teachernew")

        put("/kids/my/focus", "/profile/activity/my/focus")

        put("/class/progress/dialog", "/classroom/class/progress/dialog")
        put("/talk/service/classroom", "/classroom/service/classroom")
        put("/talk/service/open/classroom", "/classroom/service/open/classroom")
        put("/appointment/office/cancel", "/teacher_appointment/office/cancel")
        put("/talk/schedule/timemanager", "/base_appointment/schedule/activity/timemanager")
        put(
            "/talk/schedule/activity/otherscheduletable",
            "/base_appointment/schedule/activity/otherscheduletable"
        )
        put("/certificatebadge/center", "/badge/junior/center")

        put("/live/home", "/livecast/directbroadcasting/hall")
        put("/podcast/all", "/moments/main")

        put("/settings/account/cancel", "/rendavel_settings/cancelaccount")
        put("/account/modify/certificate", "/teacher_setting/setting/modify/certification")
        put("/userinfo/teacher/videointro/edit", "/teacher_setting/video/intro")
        put("/talk/service/profile", "/app_common/service/profile")
        put("/interactive/class/direct/enter", "/classroom/aiclass/direct/enter")
    }

    fun mapRoute(routeString: String): String {

        // 离线文档直接跳过去
        if (routeString.startsWith("palfishoffline://")) {
            // This check runs before the query is stripped, so the whole offline URI, query and
            // all, maps to one fixed route. buildPostcard passes the original string on as the url
            // parameter.
            return "/classroom/service/open/offline/package"
        }
        var route = routeString
        // Only the part before the first "?" is looked up. For example, "/web?url=x" becomes
        // "/web" and then the web page route. buildPostcard reads the query values separately.
        val queryIndex = route.indexOf("?")
        if (queryIndex >= 0) {
            route = routeString.substring(0, queryIndex)
        }

        val mapRoute = routeMap[route]
        // A missing entry leaves the bare path as it is, so unknown routes still reach the router,
        // only without their query.
        if (!TextUtils.isEmpty(mapRoute)) {
            route = mapRoute!!
        }

        return route
    }


}
