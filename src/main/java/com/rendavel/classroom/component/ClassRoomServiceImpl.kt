/*
 * Turns classroom entry requests into ClassroomRouter calls. Each method builds a fresh router,
 * sets only the fields it receives and calls enter with a mode number: 4 for record and URL entry,
 * 6 for opening a classroom or page. Detail requests skip the router and go to
 * ClassroomLeavingHandler.
 */
package com.rendavel.classroom.component

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.leave.ClassroomLeavingHandler
import com.rendavel.onlineclass.router.ClassroomRouter
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.course.base.CoursePurchase
import com.obvalia.talk.baseservice.service.ClassRoomService

@Route(
    path = "/classroom/service/classroom",
    name = "在线教室模块对外提供的接口"
)
class ClassRoomServiceImpl : ClassRoomService {
    override fun init(context: Context?) {

    }

    override fun enterClassRoomRecord(
        activity: Activity,
        timestamp: Long,
        orderId: Long,
        teacherId: Long,
        userId: Long,
        groupId: Long,
        studentId: Long,
        enabledB: Boolean
    ) {
        // For this one order id, the record opens through enterClassRoomByUrl with a query string
        // instead of the separate router fields, and userId is not passed on. enabledB chooses the
        // #/replay fragment, otherwise #/student is used.
        if (orderId == 385810502842376L) {
            // 该课程直接使用url进入
            enterClassRoomByUrl(
                activity,
                groupId,
                studentId,
                "?lessonid=${groupId}&kid=${orderId}&cid=$timestamp" +
                        "&roomid=${studentId}&rewid=$teacherId&evaluation=1" +
                        if (enabledB) "#/replay" else "#/student"
            )
            return
        }

        ClassroomRouter.create()
            .withTimestamp(timestamp)
            .withOrderId(orderId)
            .withTeacherId(teacherId)
            .withUserId(userId)
            .withGroupId(groupId)
            .withStudentId(studentId)
            .withEnableB(enabledB)
            .enter(activity, 4)
    }

    override fun openClassRoom(
        activity: Activity,
        orderId: Long,
        courseId: Long,
        option: Int,
        studentId: Long
    ) {

        ClassroomRouter.create()
            .withOrderId(orderId)
            .withCourseId(courseId)
            .withOption(option)
            .withStudentId(studentId)
            .enter(activity, 6)
    }

    override fun openClassRoomDetail(
        classId: Long,
        lessonId: Long,
        orderId: Long,
        courseType: Int,
        studentId: Long,
        wrapper: Any?
    ) {
        // Global builds pass the wrapper as a CoursePurchase, or null if it is another type, and
        // do not use orderId or studentId. Other builds pass orderId and studentId and ignore the
        // wrapper.
        if (BaseApp.isGlobalBuild()) {
            ClassroomLeavingHandler.handleLeaveWithPurchase(
                classId,
                lessonId,
                courseType,
                wrapper as? CoursePurchase
            )
        } else {
            ClassroomLeavingHandler.handleLeave(classId, lessonId, orderId, studentId)
        }
    }

    override fun enterClassRoomByUrl(
        activity: Activity,
        groupId: Long,
        studentId: Long,
        extra: String
    ) {
        // Only the group, student and extra fields are set, so every other router field stays at
        // the value create() gives it.
        ClassroomRouter.create()
            .withGroupId(groupId)
            .withStudentId(studentId)
            .withExtra(extra)
            .enter(activity, 4)
    }

    override fun openClassRoomPage(activity: Activity, extra: String) {
        // Sets nothing but extra, so the extra string alone decides what opens.
        ClassroomRouter.create().withExtra(extra).enter(activity, 6)
    }
}
