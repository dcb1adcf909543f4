package com.rendavel.classroom.component.entrance

import android.app.Activity
import com.rendavel.onlineclass.router.ClassroomRouter

/**
 * Enters the homework room (classroom type 3) of a lesson, at the given position.
 */
class HomeworkClassroomEntrance(
    private val activity: Activity,
    private val lessonId: Long,
    private val homeworkId: Long,
    private val position: Int,
    private val extra: String?
) {
    fun enter() {
        // withSequenceId stores the homework id and withSource the position ("src").
        ClassroomRouter.create()
            .withGroupId(lessonId)
            .withSequenceId(homeworkId)
            .withSource(position)
            .withExtra(extra)
            .enter(activity, 3)
    }
}
