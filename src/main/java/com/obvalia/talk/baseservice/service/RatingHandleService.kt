package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.talk.baseservice.course.CourseType
import org.json.JSONObject

/**
 * Opens the rating page of a finished lesson, served at "/rating/service/start".
 */
interface RatingHandleService : IProvider {
    fun handleRating(
        orderData: JSONObject,
        isOfficialCourse: Boolean,
        roomId: Long,
        courseType: CourseType?,
        courseName: String?,
        orderCourseId: Long,
        starCount: Int
    )
}
