package com.rendavel.classroom.helper

import android.app.Activity
import cn.cydevex.ui.widget.SDAlertDlg
import cn.weldalor.push.distribute.PushMessageHandler
import com.obvalia.log.lifecycle.AppLifeMgr
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.course.CourseType
import com.rendavel.classroom.R
import com.rendavel.classroom.builder.ClassRoomOption
import com.rendavel.classroom.builder.ClassroomActivityBuilder
import org.json.JSONObject

/**
 * Shows the "lesson is about to start" alert when the server pushes the one-minute reminder of a
 * lesson, and enters that lesson's classroom when the user agrees.
 */
object LessonOneMinuteAlertManager {

    /**
     * Push type of the reminder sent one minute before a lesson starts.
     */
    const val PUSH_TYPE_LESSON_ALERT = 1301

    private var lastAlertLessonId = 0L

    fun init() {
        PushMessageHandler.registerHandler(this, PushMessageHandler.MessageHandler2 { type, data ->
            if (type == PUSH_TYPE_LESSON_ALERT) {
                onLessonAlert(data)
            }
        })
    }

    private fun onLessonAlert(data: JSONObject?) {
        val lessonId = data?.optLong("lessonid") ?: 0L
        // One alert per lesson; a repeated push for the same lesson is dropped.
        if (lessonId == 0L || lessonId == lastAlertLessonId) {
            return
        }
        val activity: Activity = AppLifeMgr.getInstance().topActivity ?: return
        lastAlertLessonId = lessonId
        val courseType = CourseType.fromValue(data?.optInt("ctype") ?: 0)
        val param = Param()
        param.put("lessonid", lessonId)
        TKLog.reportNamed("lesson_one_minute_alert", param)
        SDAlertDlg.showMessage(activity.getString(R.string.enter_classroom_content), activity) { confirm ->
            if (confirm) {
                ClassroomActivityBuilder(activity, ClassRoomOption(lessonId, courseType)).open()
            }
        }
    }
}
