/*
 * Exposes RatingHandleService through an ARouter route so the student rating page can be opened.
 * handleRating builds an Order from the JSON, fills in course details and the star count, then
 * navigates with it.
 */
package com.rendavel.rating.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.rating.model.Order
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.service.RatingHandleService
import org.json.JSONObject

@Route(path = "/rating/service/start", name = "打开评价页面")
class RatingHandlerProvider : RatingHandleService {

    override fun init(context: Context?) {}

    /**
     * 处理评价跳转逻辑
     *
     * @param orderData         订单数据
     * @param isOfficialCourse  是否是官方课程
     * @param courseType        课程类型
     * @param courseName        课程名称
     * @param orderCourseId     房间号
     * @param starCount         跳转到第几星
     */
    override fun handleRating(orderData: JSONObject,
                              isOfficialCourse: Boolean,
                              roomId: Long,
                              courseType: CourseType?,
                              courseName: String?,
                              orderCourseId: Long,
                              starCount: Int) {

        val order = Order().parse(orderData)

        order.setCourseData(isOfficialCourse, roomId, courseType, courseName)
        // Assigned after setCourseData, so the field ends up holding orderCourseId rather than the
        // roomId argument.
        order.roomId = orderCourseId
        order.setStarCount(starCount)

        // The order is passed as a Serializable extra under the key "order".
        ARouter.getInstance().build("/rating/official/student")
                .withSerializable("order", order)
                .navigation()
    }
}
