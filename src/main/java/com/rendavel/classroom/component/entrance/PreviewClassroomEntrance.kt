package com.rendavel.classroom.component.entrance

import android.app.Activity
import com.rendavel.onlineclass.router.ClassroomRouter

/**
 * Enters the preview room (classroom type 5) of a lesson.
 */
class PreviewClassroomEntrance(
    private val activity: Activity,
    private val lessonId: Long,
    private val previewId: Long,
    private val extra: String?
) {
    fun enter() {
        // withGroupId stores the lesson id and withLessonId the preview id.
        ClassroomRouter.create()
            .withGroupId(lessonId)
            .withLessonId(previewId)
            .withExtra(extra)
            .enter(activity, 5)
    }
}
