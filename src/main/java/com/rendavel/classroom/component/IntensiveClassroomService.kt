/*
 * Opens an interactive classroom either directly from parsed ids or after asking the server which
 * lesson and room belong to a kid and stamp pair. startService takes the direct path when stamp is
 * 0. Otherwise fetchLessonInfo sends an HTTP request and reports back through an OnGetCourseDetail
 * callback, whose handlers log timing under event 9153 and then call enterRoom, possibly after a
 * confirmation dialog. enterRoom also reads the parsed fields, so parseData must have set them
 * before either path runs.
 */
package com.rendavel.classroom.component

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper
import com.rendavel.onlineclass.router.ClassroomRouter
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import com.obvalia.talk.baseui.toast.RendavelToastUtils

@Route(path = "/classroom/aiclass/direct/enter")
class IntensiveClassroomService : RendaVelProvider() {
    private var lessonId: Long = 0
    private var roomId: Long = 0
    private var cid: Long = 0
    private var kid: Long = 0
    private var secver = 0
    private var startTime: Long = 0
    private var stamp: Long = 0
    private var interactiveClassType = 0

    override fun parseData(param: Param) {
        startTime = param.getLong("starttime", 0L)
        stamp = param.getLong("stamp", 0L)
        lessonId = param.getLong("lessonid", 0L)
        roomId = param.getLong("roomid", 0L)
        cid = param.getLong("cid", 0L)
        kid = param.getLong("kid", 0L)
        secver = param.getInt("secver", 0)
        interactiveClassType = param.getInt("interactiveclasstype", 0)
    }

    override fun startService(activity: Activity?): RouteResult {
        if (activity == null) {
            return RouteResult(false)
        }
        // A stamp of 0, also the default for a missing key, skips the server lookup and uses the
        // lessonid and roomid read in parseData.
        if (stamp == 0L) {
            enterRoom(activity, lessonId, roomId)
        } else {
            // Start time for the elapsed milliseconds logged by both callback branches; for
            // example, a reply 350 ms later logs elapsed 350.
            val time = System.currentTimeMillis()
            fetchLessonInfo(null, kid, stamp, object : OnGetCourseDetail {
                override fun onSuccess(lessonId: Long, roomId: Long, status: Int) {
                    val param = Param()
                    param.put("elapsed", System.currentTimeMillis() - time)
                    param.put("kid", kid)
                    param.put("stamp", stamp)
                    param.put("status", 200)
                    TKLog.reportParamAlt(9153, param)
                    // Status comes from roomuserstatus. A value of 0 enters at once; any other
                    // value first shows the enter tips dialog and enters only if its result is
                    // true.
                    if (status == 0) {
                        enterRoom(activity, lessonId, roomId)
                    } else {
                        ClassRoomDilaogHelper.showEnterTips(activity, object : ClassRoomDilaogHelper.EnterClassRoomTipsListener {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    enterRoom(activity, lessonId, roomId)
                                }
                            }
                        })
                    }
                }

                override fun onError(message: String?) {
                    RendavelToastUtils.instance.showLongToast(message)
                    val param = Param()
                    param.put("elapsed", System.currentTimeMillis() - time)
                    param.put("kid", kid)
                    param.put("stamp", stamp)
                    param.put("status", 0)
                    param.put("error", message ?: "server error")
                    TKLog.reportParamAlt(9153, param)
                }
            })
        }
        // Returned before the request finishes, so success here only means entry or the lookup was
        // started, not that a room opened.
        return RouteResult(true)
    }

    private fun fetchLessonInfo(owner: LifecycleOwner?, kid: Long, stamp: Long, event: OnGetCourseDetail?) {
        HttpTaskBuilder("/ugc/interactclass/classroomtime/lesson/info")
            .setLifecycleOwner(owner)
            .putParam("kid", kid)
            .putParam("stamp", stamp)
            .setListener { httpTask: HttpTask ->
                val result = httpTask.result
                // If the request succeeds but the response lacks ent or classroominfo, or event is
                // null, no callback runs, so nothing is logged and no room opens.
                if (result.success) {
                    val data = result.data
                    val respObj = data?.optJSONObject("ent")
                    if (respObj != null) {
                        // optInt yields 0 when roomuserstatus is absent, which the caller treats
                        // as enter at once. A missing lessonid or roomid likewise arrives as 0.
                        val roomUserStatus = respObj.optInt("roomuserstatus")
                        val info = respObj.optJSONObject("classroominfo")
                        if (info != null && event != null) {
                            event.onSuccess(info.optLong("lessonid"), info.optLong("roomid"), roomUserStatus)
                        }
                    }
                } else {
                    if (event != null) {
                        event.onError(result.getErrorMessage())
                    }
                }
            }
            .build()
    }

    /**
     * The lessonId and roomId parameters shadow the fields, so the stamp path uses the
     * server-resolved ids. The other router values come from fields, and 2 is the second argument
     * to enter.
     */
    private fun enterRoom(activity: Activity, lessonId: Long, roomId: Long) {
        ClassroomRouter.create()
            .withTimestamp(cid)
            .withOrderId(kid)
            .withGroupId(lessonId)
            .withStudentId(roomId)
            .withRoomId(startTime)
            .withCourseType(secver)
            .withMode(interactiveClassType)
            .enter(activity, 2)
    }

}
