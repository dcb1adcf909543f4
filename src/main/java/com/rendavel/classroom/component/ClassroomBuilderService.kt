/*
 * Opens a classroom through ClassroomActivityBuilder using values taken from route parameters.
 * parseData has to run before startService, because startService reads only the fields that
 * parseData stores. The extra value defaults to an empty string when it is missing.
 */
package com.rendavel.classroom.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.builder.ClassRoomOption
import com.rendavel.classroom.builder.ClassroomActivityBuilder
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

/**
 * 构建builder打开教室
 */
@Route(path = "/classroom/service/classroom/builder")
class ClassroomBuilderService : RendaVelProvider() {
    private var lessonId: Long = 0
    private var courseType: Int = 0
    private var isParent: Boolean = false
    private var popupHighLight :Boolean = false
    private var extra :String = ""
    private var finishParentActivity :Boolean = false

    override fun parseData(param: Param) {
        lessonId = param.getLong("lessonId")
        courseType = param.getInt("courseType")
        isParent = param.getBoolean("isParent")
        popupHighLight = param.getBoolean("popupHighLight")
        extra = param.getString("extra","")
        finishParentActivity= param.getBoolean("finishParentActivity")
    }

    override fun startService(activity: Activity?): RouteResult {
        // courseType is turned into a CourseType through fromValue. The flags are mapped by
        // position: isParent goes to setInteractive, popupHighLight to setPlaceholder and
        // finishParentActivity to setAutoStart.
        var option = ClassRoomOption(lessonId, CourseType.fromValue(courseType))
        option.setInteractive(isParent)
        option.setPlaceholder(popupHighLight)
        option.setAutoStart(finishParentActivity)
        option.setExtraInfo(extra)
        ClassroomActivityBuilder(activity, option).open()
        // Returns success once open() has returned.
        return RouteResult(true)
    }
}
