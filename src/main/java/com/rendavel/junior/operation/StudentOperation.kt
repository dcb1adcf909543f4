package com.rendavel.junior.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * The student's level and study time, for the home and "my" cards.
 */
object StudentOperation {

    interface OnGetStudentLevel {
        fun onGetLevel(levelString: String)

        fun onGetLevelFailed(levelString: String?)
    }

    interface OnGetStudentStudyLength {
        fun onGetStudyLength(hours: Int, minutes: Int)
    }

    /** The level text of student {@code uid} ("level"); a failure gives the server's message. */
    fun getStudentLevel(owner: LifecycleOwner?, uid: Long, listener: OnGetStudentLevel?) {
        HttpTaskBuilder("/userinfo/level/get/v2")
            .putParam("uid", uid)
            .setLifecycleOwner(owner)
            .setListener { task ->
                if (task.result.success) {
                    listener?.onGetLevel(task.result.data?.optJSONObject("ent")?.optString("level") ?: "")
                } else {
                    listener?.onGetLevelFailed(task.result.errorMessage)
                }
            }
            .build()
    }

    /**
     * The student's total class time ("classtime", in minutes) split into hours and minutes; a
     * failure reports 0 and 0.
     */
    fun getStudyLength(owner: LifecycleOwner?, listener: OnGetStudentStudyLength?) {
        HttpTaskBuilder("/ugc/curriculum/student/classinfo/get")
            .setLifecycleOwner(owner)
            .setListener { task ->
                val minutes = if (task.result.success) {
                    task.result.data?.optJSONObject("ent")?.optInt("classtime") ?: 0
                } else {
                    0
                }
                listener?.onGetStudyLength(minutes / 60, minutes % 60)
            }
            .build()
    }
}
