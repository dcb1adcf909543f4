/*
 * Holds the settings for entering a classroom: a fixed class id and course type, plus mutable
 * auto-start, interactive and extra-info values read through getter methods.
 */
package com.rendavel.classroom.builder

import com.obvalia.talk.baseservice.course.CourseType

class ClassRoomOption (
    private val classId: Long,
    /**
     * courseType 课型
     */
    private val courseType: CourseType
){
    // 是否自动连接进入教室
    private var isAutoStart: Boolean = false
    // 是否从互动课去往其他课型的课程
    private var isInteractive: Boolean = false

    private var extraInfo: String = ""

    /**
     * Ignores its argument and stores nothing.
     */
    fun setPlaceholder(placeholder: Boolean) {
    }

    // Callers use the accessor forms, so the fields are private and read through these.
    fun getClassId(): Long = classId

    fun getCourseType(): CourseType = courseType

    fun isAutoStart(): Boolean = isAutoStart

    fun setAutoStart(autoStart: Boolean) {
        isAutoStart = autoStart
    }

    fun isInteractive(): Boolean = isInteractive

    fun setInteractive(interactive: Boolean) {
        isInteractive = interactive
    }

    fun getExtraInfo(): String = extraInfo

    fun setExtraInfo(extra: String?) {
        // A null extra is stored as an empty string, so getExtraInfo never returns null.
        extraInfo = extra ?: ""
    }
}
