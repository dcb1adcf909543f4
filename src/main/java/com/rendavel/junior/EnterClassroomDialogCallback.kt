/*
 * Drives the enter-classroom prompt for one lesson. invoke shows EnterClassroomDlg and passes the
 * user's Boolean choice to handleClassroomResult. On confirm it logs a tag, then fetches the
 * lesson record detail for voice courses and finishes in enterClassroomFromTask, or routes any
 * other course type to the classroom builder. On close it logs another tag and calls the
 * OnDialogDismiss listener, which is also called when the detail request fails.
 */
package com.rendavel.junior

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.dialog.EnterClassroomDlg
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomService

class EnterClassroomDialogCallback(
    private val startTimeSec: Long,
    private val courseType: CourseType,
    private val lessonId: Long,
    private val kidId: Long,
    private val fragment: JuniorHomeFragment,
    private val classId: Long
) : Function2<Activity?, OnDialogDismiss, Unit> {
    companion object {
        /**
         * Reads kid, rewid and roomid from result.data.ent.data, each falling back to 0 when
         * missing. It passes them with classId and lessonId to the ClassRoomService that ARouter
         * resolves. A successful reply with no host activity neither navigates nor dismisses.
         */
        fun enterClassroomFromTask(fragment: JuniorHomeFragment, listener: OnDialogDismiss, classId: Long, lessonId: Long, task: HttpTask) {
            if (task.result.isSuccess) {
                val hostActivity = fragment.getHostActivity()
                if (hostActivity != null) {
                    val data = task.result.data?.optJSONObject("ent")
                        ?.optJSONObject("data")
                    (ARouter.getInstance()
                        .build("/classroom/service/classroom")
                        .navigation() as ClassRoomService)
                        .enterClassRoomRecord(
                            hostActivity,
                            classId,
                            data?.optLong("kid") ?: 0L,
                            data?.optLong("rewid") ?: 0L,
                            0L,
                            lessonId,
                            data?.optLong("roomid") ?: 0L,
                            false)
                }
            } else {
                listener.onDismiss()
            }
        }

        fun handleClassroomResult(
            activity: Activity?,
            courseType: CourseType,
            lessonId: Long,
            kidId: Long,
            listener: OnDialogDismiss,
            fragment: JuniorHomeFragment,
            classId: Long,
            confirmed: Boolean
        ) {
            if (confirmed) {
                UMAnalyticsHelper.reportEventWithTag(activity, "Home_Kid_Page", "进入教室弹框点击进入")
                // Voice courses go through an HTTP request whose listener continues in
                // enterClassroomFromTask. Other course types navigate at once with lessonId and
                // the type's value.
                if (courseType == CourseType.kVoiceCourse) {
                    HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                        .putParam("lessonid", lessonId)
                        .putParam("kid", kidId)
                        .setListener { task: HttpTask ->
                            enterClassroomFromTask(fragment, listener, classId, lessonId, task)
                        }
                        .build()
                } else RouterConstants.navigate(activity, "/classroom/service/classroom/builder", Param().apply {
                    put("lessonId", lessonId)
                    put("courseType", courseType.value)
                })
            } else {
                UMAnalyticsHelper.reportEventWithTag(activity, "Home_Kid_Page", "进入教室弹框关闭")
                listener.onDismiss()
            }
        }
    }
    override fun invoke(activity: Activity?, listener: OnDialogDismiss) {
        // The dialog gets the start time in milliseconds, so startTimeSec 90 is passed as 90000.
        EnterClassroomDlg.showClassroomDlg(activity, startTimeSec * 1000) {
            handleClassroomResult(activity, courseType, lessonId, kidId, listener, fragment, classId, it)
        }
    }
}
