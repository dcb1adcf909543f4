package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The online classroom's entry points, served at "/classroom/service/classroom".
 */
interface ClassRoomService : IProvider {
    fun enterClassRoomRecord(
        activity: Activity,
        timestamp: Long,
        orderId: Long,
        teacherId: Long,
        userId: Long,
        groupId: Long,
        studentId: Long,
        enabledB: Boolean
    )

    /** Same as enterClassRoomRecord. */
    fun enterClassRoom(
        activity: Activity,
        timestamp: Long,
        orderId: Long,
        teacherId: Long,
        userId: Long,
        groupId: Long,
        studentId: Long,
        enabledB: Boolean
    ) = enterClassRoomRecord(activity, timestamp, orderId, teacherId, userId, groupId, studentId, enabledB)

    fun openClassRoom(activity: Activity, orderId: Long, courseId: Long, option: Int, studentId: Long)

    /** Same as openClassRoom: the prepare room is entered the same way, option the prepare status. */
    fun openPrepareRoom(activity: Activity, orderId: Long, courseId: Long, option: Int, studentId: Long) =
        openClassRoom(activity, orderId, courseId, option, studentId)

    /**
     * Enters a lesson's classroom live (not the replay): enterClassRoomRecord with enabledB false.
     */
    fun openClassRoom(
        activity: Activity,
        timestamp: Long,
        orderId: Long,
        teacherId: Long,
        userId: Long,
        groupId: Long,
        studentId: Long
    ) = enterClassRoomRecord(activity, timestamp, orderId, teacherId, userId, groupId, studentId, false)

    /**
     * Handles leaving a class: wrapper carries the purchase of a global build, else null.
     */
    fun openClassRoomDetail(classId: Long, lessonId: Long, orderId: Long, courseType: Int, studentId: Long, wrapper: Any?)

    /** Same as openClassRoomDetail. */
    fun onClassClosed(classId: Long, lessonId: Long, orderId: Long, courseType: Int, studentId: Long, wrapper: Any?) =
        openClassRoomDetail(classId, lessonId, orderId, courseType, studentId, wrapper)

    fun enterClassRoomByUrl(activity: Activity, groupId: Long, studentId: Long, extra: String)

    fun openClassRoomPage(activity: Activity, extra: String)
}
