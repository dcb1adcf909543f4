package com.rendavel.junior.viewmodel

import android.content.Context
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * The "my course" card of the all-courses page: the kid's bought interactive picture-book course,
 * with its picture, its route and the lessons left.
 */
object MyCourseOperation {

    interface OnGetMyCourse {
        /** No course to show (none bought, or the request failed). */
        fun onEmpty()

        fun onShow(route: String, imageUrl: String, count: Int)
    }

    fun fetchMyCourse(context: Context?, listener: OnGetMyCourse) {
        HttpTaskBuilder("/kidapi/interactive/picturebook/mycourse")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                val ent = if (task.result.success) task.result.data?.optJSONObject("ent") else null
                val route = ent?.optString("route") ?: ""
                if (ent == null || route.isEmpty()) {
                    listener.onEmpty()
                } else {
                    listener.onShow(route, ent.optString("img"), ent.optInt("remaincount"))
                }
            }
            .build()
    }
}
