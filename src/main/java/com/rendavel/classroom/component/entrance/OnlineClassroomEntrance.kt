package com.rendavel.classroom.component.entrance

import android.app.Activity
import com.rendavel.onlineclass.router.ClassroomRouter

/**
 * Enters a live classroom (type 0 for a teacher class, 1 for an AI class) through the classroom
 * router, which loads the room's offline package first.
 */
class OnlineClassroomEntrance(
    private val activity: Activity,
    private val classroomType: Int,
    private val lessonId: Long,
    private val roomId: Long,
    private val orderId: Long,
    private val classroomVersion: Int,
    private val playback: Boolean,
    private val isParent: Boolean,
    private val popupHighLight: Boolean,
    private val extra: String?
) {
    fun enter() {
        // The router's setters store into the entrance fields under their own names: group id is
        // the lesson, student id the room, class id the order and status the classroom version.
        ClassroomRouter.create()
            .withGroupId(lessonId)
            .withStudentId(roomId)
            .withClassId(orderId)
            .withStatus(classroomVersion)
            .withPlayback(playback)
            .withParent(isParent)
            .withPopupHighlight(popupHighLight)
            .withExtra(extra)
            .enter(activity, classroomType)
    }
}
