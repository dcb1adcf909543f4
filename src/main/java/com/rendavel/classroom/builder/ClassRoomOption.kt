package com.rendavel.classroom.builder

import com.obvalia.talk.baseservice.course.CourseType

class ClassRoomOption (
    val classId: Long,
    /**
     * courseType 课型
     */
    val courseType: CourseType
){
    // 是否自动连接进入教室
    var isAutoStart: Boolean = false
    // 是否从互动课去往其他课型的课程
    var isInteractive: Boolean = false

    /**
     * Defaults to an empty string rather than null.
     */
    var extraInfo: String = ""

    fun setPlaceholder(placeholder: Boolean) {
    }
}
