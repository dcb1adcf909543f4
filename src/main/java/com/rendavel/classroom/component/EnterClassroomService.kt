/*
 * Turns a route request into entry to a classroom screen. parseData copies named values from a
 * Param into fields, using defaults for missing keys, and startService later reads those fields to
 * choose a path. Playback with an rtcVersion below 1 opens PlayBackClassroomActivity. Otherwise
 * classroomType picks an online, preview or homework entrance object, which is built from the
 * matching fields and told to enter. The fields keep their values between calls, so startService
 * acts on whatever the last parseData stored.
 */
package com.rendavel.classroom.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.component.entrance.HomeworkClassroomEntrance
import com.rendavel.classroom.component.entrance.OnlineClassroomEntrance
import com.rendavel.classroom.component.entrance.PreviewClassroomEntrance
import com.rendavel.classroom.playback.PlayBackClassroomActivity
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(path = "/classroom/service/open/classroom")
class EnterClassroomService : RendaVelProvider() {
    private var lessonId = 0L
    private var roomId = 0L
    private var orderId = 0L
    private var isParent = false
    private var popupHighLight = false
    private var playback = false
    private var classroomType = 0
    private var extra: String = ""
    /**
     * Defaults to 2 both here and when the key is missing in parseData.
     */
    private var classroomVersion = 2
    private var courseName: String = ""
    private var peerAvatar: String = ""
    private var rtcVersion = 0
    private var previewId = 0L
    private var homeworkId = 0L
    private var position = 0

    override fun parseData(param: Param) {
        lessonId = param.getLong("lessonId", 0L)
        classroomType = param.getInt("classroomType", 0)
        extra = param.getString("extra", "")
        roomId = param.getLong("roomId", 0L)
        orderId = param.getLong("orderId", 0L)
        classroomVersion = param.getInt("classroomVersion", 2)
        isParent = param.getBoolean("isParent", false)
        popupHighLight = param.getBoolean("popupHighLight", false)
        playback = param.getBoolean("playback", false)
        rtcVersion = param.getInt("rtcVersion", 0)
        courseName = param.getString("courseName", "")
        peerAvatar = param.getString("peerAvatar", "")
        previewId = param.getLong("previewId", 0L)
        homeworkId = param.getLong("homeworkId", 0L)
        position = param.getInt("position", 0)
    }

    override fun startService(activity: Activity?): RouteResult {
        // This check runs before the null test on activity, so this branch reports success
        // whatever activity is. With the default rtcVersion of 0, any request with playback true
        // takes it.
        if (playback && rtcVersion < 1) {
            PlayBackClassroomActivity.open(
                activity,
                roomId,
                courseName,
                peerAvatar
            )
            return RouteResult(true)
        }
        if (activity == null) {
            return RouteResult(false)
        }

        // Types 0 and 1 share the online entrance, which receives the type itself; 5 is preview
        // and 3 is homework. Any other value, such as 2, returns a failed result without entering.
        when (classroomType) {
            0, 1 -> {
                val entrance = OnlineClassroomEntrance(
                    activity,
                    classroomType,
                    lessonId,
                    roomId,
                    orderId,
                    classroomVersion,
                    playback,
                    isParent,
                    popupHighLight,
                    extra
                )
                entrance.enter()
            }
            5 -> {
                val previewEntrance = PreviewClassroomEntrance(
                    activity,
                    lessonId,
                    previewId,
                    extra
                )
                previewEntrance.enter()
            }
            3 -> {
                val homeworkEntrance = HomeworkClassroomEntrance(
                    activity,
                    lessonId,
                    homeworkId,
                    position,
                    extra
                )
                homeworkEntrance.enter()
            }
            else -> {
                return RouteResult(false)
            }
        }

        // Reached only after one of the three entrances was told to enter.
        return RouteResult(true)
    }
}
