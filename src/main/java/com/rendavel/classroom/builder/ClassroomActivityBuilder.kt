/*
 * Takes a user into a classroom. It starts from a supplied ClassRoomOption or builds one, refuses
 * entry while a call is busy, asks for microphone and camera permissions, ignores repeated taps,
 * and then picks a destination. For single classes in a special build, it only offers to open a
 * separate junior app. Other non-single course types go straight to the old classroom, which first
 * fetches lesson details. Single classes query a lesson-check endpoint: its response chooses the
 * new or old classroom, sometimes after a confirmation dialog, and most failed checks are retried
 * across ServerUrlUtil.dnsHosts. Call order is open() or startIfNotBusy(), then the permission
 * request, then checkAndOpen().
 */
package com.rendavel.classroom.builder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.ui.widget.XCProgressHUD
import com.rendavel.classroom.R
import com.rendavel.classroom.base.helper.NewClassRoomHelper
import com.rendavel.classroom.base.helper.OfflinePackageHelper
import com.rendavel.classroom.old.ClassRoomActivity
import com.rendavel.classroom.old.model.Lesson
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper
import com.obvalia.baselogic.PackageDownload
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.baselogic.utils.thirdpartysitechecker.ThirdPartySiteChecker
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.ServerUrlUtil
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil

/**
 * 课堂入口构建器：统一处理版本检测、权限申请与路由跳转。
 */
class ClassroomActivityBuilder {

    companion object {
        /**
         * Time in ms of the last accepted entry attempt. It lives in the companion object, so
         * every builder shares it and the 2-second window in checkAndOpen spans instances.
         */
        private var lastClick: Long = 0L
    }

    /**
     * May be null. startIfNotBusy rejects a null activity with a toast before any permission
     * request.
     */
    private val activity: Activity?
    private val targetUserId: Long
    /**
     * Read only by open() when no option was given: true builds a kOfficialClass option, false a
     * kOrdinaryClass one.
     */
    private var useOfficialClass: Boolean = false
    private var classOption: ClassRoomOption? = null

    /**
     * ownerId becomes the first argument of the ClassRoomOption that open() builds.
     */
    constructor(activity: Activity?, ownerId: Long) {
        this.activity = activity
        this.targetUserId = ownerId
    }

    /**
     * With an explicit option, targetUserId stays 0 and open() uses the option as given.
     */
    constructor(activity: Activity?, option: ClassRoomOption) {
        this.activity = activity
        this.targetUserId = 0
        this.classOption = option
    }

    /**
     * 打开课堂主入口。
     */
    fun open() {
        // A supplied option takes priority and returns early, so useOfficialClass and targetUserId
        // are ignored in that case.
        classOption?.let { option ->
            startIfNotBusy(activity, option)
            return
        }
        if (useOfficialClass) {
            startIfNotBusy(activity, ClassRoomOption(targetUserId, CourseType.kOfficialClass))
        } else {
            startIfNotBusy(activity, ClassRoomOption(targetUserId, CourseType.kOrdinaryClass))
        }
    }

    /**
     * 经过忙线检查、权限校验后再跳转。
     */
    fun startIfNotBusy(activity: Activity?, option: ClassRoomOption) {
        val param = Param()
        param.put("method", "isBusy")
        // A successful navigation result from the free-call service with method isBusy means a
        // call is in progress, so entry is refused.
        val isBusy = RouterConstants
            .navigate(activity, "/freetalk/service/call/free", param)
            .isSuccess()
        if (isBusy) {
            RendavelToastUtils.showLongToastRes(R.string.class_room_busy_tip)
            TKLog.monitorPair("enter_classroom", "busy")
            return
        }
        // Checked after the busy test, so a busy state still shows its toast even when activity is
        // null.
        if (activity == null) {
            TKLog.monitorPair("enter_classroom", "activity is null: $option")
            RendavelToastUtils.showShortToastRes(R.string.classroom_enter_failure_tip)
            return
        }
        requestPermissionsAndOpen(activity, option)
    }

    /**
     * 检测录音/摄像头权限，等授权成功后再进入课堂。
     */
    private fun requestPermissionsAndOpen(activity: Activity, option: ClassRoomOption) {
        // checkAndOpen runs only when both RECORD_AUDIO and CAMERA are granted.
        PermissionUtil.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            ),
            { allGranted ->
                if (allGranted) {
                    checkAndOpen(activity, option)
                } else {
                    // A denial only logs the class id; no toast is shown and no page opens.
                    TKLog.reportMessage(
                        "enter_classroom",
                        "permission request failed, lessionid: ${option.getClassId()}"
                    )
                }
            },
            {
                // The second callback also only logs; nothing else happens.
                TKLog.reportMessage(
                    "enter_classroom",
                    "permission request failed , lessionid: ${option.getClassId()}"
                )
            }
        )
    }

    /**
     * 校验课堂类型与版本，挑选跳转路径。
     */
    private fun checkAndOpen(activity: Activity, option: ClassRoomOption) {
        val logParam = Param()
        logParam.put("lessonid", option.getClassId())
        // 防止短时间内重复点击
        val nowTime = System.currentTimeMillis()
        // Example: an accepted tap at 10000 ms followed by one at 11500 ms gives 1500 < 2000, so
        // the second is dropped and lastClick does not move; a tap at 12100 ms passes. The check
        // runs after permissions are granted.
        if (nowTime - lastClick < 2000) {
            logParam.put("action", "fast click")
            TKLog.reportNamed("classroom", logParam)
            return
        }
        lastClick = nowTime

        val type = option.getCourseType()
        // Single classes in a special build never reach the lesson check; the user is only offered
        // the junior app.
        if (type == CourseType.kSingleClass && BaseApp.isSpecialBuild()) {
            val cn = "cn.obvalia.talk_junior"
            // The install state only changes the confirm button text and the message. Confirming
            // always calls openJuniorApp.
            val installed = AndroidPlatformUtil.isAppInstalled(activity, cn)
            val openTips: String
            val openTitle: String
            when {
                installed -> {
                    openTitle =
                        activity.applicationContext.getString(R.string.tips_open)
                    openTips =
                        activity.applicationContext.getString(R.string.customer_open_classroom_tips)
                }
                !installed -> {
                    openTitle =
                        activity.applicationContext.getString(R.string.tips_download)
                    openTips =
                        activity.applicationContext.getString(R.string.customer_download_classroom_tips)
                }
                else -> {
                    openTitle = ""
                    openTips = ""
                }
            }
            // The dialog has an empty title, and cancelling does nothing.
            val dlg = SDAlertDlg(
                "",
                openTips,
                activity
            ) { isOKBtn ->
                if (isOKBtn) {
                    PackageDownload.openJuniorApp(activity)
                }
            }
            dlg.setConfirmText(openTitle)
            dlg.setCancelText(
                activity.applicationContext.getString(R.string.cancel)
            )
            dlg.display()
            return
        }

        // On the lesson-check path, this spinner is dismissed in the HTTP callback on every ending
        // except a retry, which keeps it up for the next attempt.
        XCProgressHUD.show(activity)
        // Every course type other than kSingleClass skips the lesson check and loads the old
        // classroom directly.
        if (type != CourseType.kSingleClass) {
            openOldClassroom(activity, option)
            TKLog.reportMessage(
                "classroom",
                "enter old classroom"
            )
            return
        }
        TKLog.reportNamed("lesson_type_query", logParam)

        val uri = "/ugc/curriculum/multiroom/lesson/basecheck"
        val startTime = System.currentTimeMillis()
        // The listener below captures dnsIndex and dnsUrl. They keep their values across retries
        // because the same listener object is passed again.
        var dnsIndex = 0
        var dnsUrl: String? = null
        ClassroomOperation.requestLessonCheck(
            activity,
            option.getClassId(),
            uri,
            "lessonid",
            object : HttpTask.Listener {
                // Runs once per request; reissued requests call back into this same method.
                override fun onTaskFinish(iTask: HttpTask) {
                    logParam.put("elapsed", System.currentTimeMillis() - startTime)
                    if (iTask.result.isSuccess) {
                        XCProgressHUD.dismiss(activity)
                        val entObj = iTask.result.data.optJSONObject("ent")
                        if (entObj != null) {
                            // dnsUrl is set only after a fallback host has been tried, so success
                            // on the first request leaves the base URL unchanged. Otherwise, later
                            // HttpEngine requests go to the host that answered.
                            if (!TextUtils.isEmpty(dnsUrl)) {
                                HttpEngine.requireInstance().setBaseUrl(dnsUrl!!)
                            }
                            // Missing fields read as 0 through optInt. A missing status counts as
                            // direct entry, and missing rtcver and ctype lead to the old
                            // classroom.
                            val rtcver = entObj.optInt("rtcver")
                            val ctype = entObj.optInt("ctype")
                            val status = entObj.optInt("status")
                            // Entry is immediate for a global build, an interactive option or
                            // status 0. Any other status first shows the enter-tips dialog, and
                            // declining it opens nothing.
                            if (BaseApp.isGlobalBuild() || option.isInteractive() || status == 0) {
                                // The new classroom is chosen when rtcver >= 2 or ctype == 1.
                                // Example: rtcver 1 with ctype 1 routes to the new classroom;
                                // rtcver 1 with ctype 0 falls back to openOldClassroom.
                                if (rtcver >= 2 || ctype == 1) {
                                    NewClassRoomHelper.uid = entObj.optLong("kid")
                                    NewClassRoomHelper.kid = entObj.optLong("kid")
                                    routeToClassroom(
                                        activity,
                                        option,
                                        entObj.optLong("roomid"),
                                        option.getClassId(),
                                        ctype
                                    )
                                } else {
                                    openOldClassroom(activity, option)
                                }
                            } else {
                                ClassRoomDilaogHelper.showEnterTips(
                                    activity,
                                    object : ClassRoomDilaogHelper.EnterClassRoomTipsListener {
                                        override fun onResult(enter: Boolean) {
                                            // Makes the same choice as the direct branch, but only
                                            // when the user confirms.
                                            if (enter) {
                                                if (rtcver >= 2 || ctype == 1) {
                                                    NewClassRoomHelper.uid = entObj.optLong("kid")
                                                    NewClassRoomHelper.kid = entObj.optLong("kid")
                                                    routeToClassroom(
                                                        activity,
                                                        option,
                                                        entObj.optLong("roomid"),
                                                        option.getClassId(),
                                                        ctype
                                                    )
                                                } else {
                                                    openOldClassroom(activity, option)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            // These success reports run right after the branch starts, whatever
                            // the dialog's answer turns out to be.
                            logParam.put("ent", entObj)
                            logParam.put("status", 200)
                            TKLog.reportNamed("lesson_type_query_suc", logParam)

                            TKLog.reportParamAlt(9152, logParam)

                        } else {
                            // A success without an ent object is treated as a server error; the
                            // spinner was already dismissed above.
                            TKLog.reportNamed("lesson_type_query_fail", logParam)
                            TKLog.monitorPair(
                                "NewClassRoom",
                                "response data invalid !!!"
                            )
                            RendavelToastUtils.showShortToast("server error")

                            logParam.put("error", "response data invalid")
                            logParam.put("status", 0)
                            TKLog.reportParamAlt(9152, logParam)

                        }
                    } else {
                        // An error code of -2 ends the attempt at once without trying fallback
                        // hosts, and shows the server's message.
                        if (iTask.result.errorCode == -2) {
                            XCProgressHUD.dismiss(activity)
                            logParam.put("msg", iTask.result.getErrorMessage())
                            TKLog.reportNamed("lesson_type_query_fail", logParam)
                            RendavelToastUtils.showShortToast(iTask.result.getErrorMessage())

                            logParam.put("error", iTask.result.getErrorMessage())
                            logParam.put("status", 0)
                            TKLog.reportParamAlt(9152, logParam)

                        } else if (dnsIndex >= ServerUrlUtil.dnsHosts.size) {
                            // Every fallback host has failed. The page closes if it was
                            // auto-started, and the site checker is asked to check with the
                            // failure reason.
                            XCProgressHUD.dismiss(activity)
                            if (option.isAutoStart()) {
                                activity.finish()
                            }
                            TKLog.reportNamed("lesson_type_query_fail", logParam)
                            TKLog.monitorPair(
                                "NewClassRoom",
                                "request fail with all domains"
                            )
                            RendavelToastUtils.showShortToast(iTask.result.getErrorMessage())

                            val reason = Param()
                            reason.put("reason", "lesson_type_query_fail")
                            reason.put("msg", iTask.result.getErrorMessage())
                            ThirdPartySiteChecker.getInstance().check(reason)

                            logParam.put("error", "request fail with all domains")
                            logParam.put("status", 0)
                            TKLog.reportParamAlt(9152, logParam)

                        } else {
                            // 依次切换备用域名重试
                            dnsUrl = ServerUrlUtil.buildUrl(
                                "",
                                ServerUrlUtil.dnsHosts[dnsIndex]
                            )
                            ClassroomOperation.requestLessonCheck(
                                activity,
                                option.getClassId(),
                                dnsUrl + uri,
                                "lessonid",
                                this
                            )
                            // dnsIndex advances after the request is issued. With two dnsHosts,
                            // the check is sent three times: the original URI, then host 0, then
                            // host 1. The third failure sees dnsIndex 2 and gives up.
                            dnsIndex += 1
                        }
                    }
                }
            }
        )
    }

    /**
     * 通过统一路由进入新版课堂，并在需要时关闭当前页面。
     */
    private fun routeToClassroom(
        activity: Activity,
        option: ClassRoomOption,
        roomId: Long,
        lessonId: Long,
        classroomVersion: Int
    ) {
        // Parameters for the unified classroom route; isParent mirrors option.isInteractive().
        val params = Param()
        params.put("lessonId", lessonId)
        params.put("roomId", roomId)
        params.put("classroomVersion", classroomVersion)
        params.put("isParent", option.isInteractive())
        params.put("extra", option.getExtraInfo())
        // classroomVersion carries the response's ctype. classroomType is 1 when
        // OfflinePackageHelper treats that value as an offline package, else 0.
        params.put("classroomType", if (OfflinePackageHelper.isOfflinePackage(classroomVersion)) 1 else 0)
        RouterConstants.navigate(activity, "/classroom/service/open/classroom", params)
        // Closes the current page only for auto-started entries.
        if (option.isAutoStart()) {
            activity.finish()
        }
    }

    /**
     * 兼容旧课堂：先拉取课程详情，再使用旧版页面展示。
     */
    private fun openOldClassroom(activity: Activity, option: ClassRoomOption) {
        // Shows its own spinner because the lesson-check path dismisses the earlier one before
        // calling here.
        XCProgressHUD.show(activity)
        val apiUri: String
        val idName: String
        // The endpoint follows the course type. Official and single classes send the id as
        // lessonid; every other type sends it as classid.
        when (option.getCourseType()) {
            CourseType.kOfficialClass -> {
                apiUri = "/ugc/curriculum/section/lesson/detail"
                idName = "lessonid"
            }
            CourseType.kSingleClass -> {
                apiUri = "/ugc/curriculum/classroom/lesson/detail"
                idName = "lessonid"
            }
            else -> {
                apiUri = "/ugc/curriculum/class/lesson/detail"
                idName = "classid"
            }
        }
        val param = Param()
        // The log parameter always uses the lessonid key, whatever idName is.
        param.put("lessonid", option.getClassId())
        TKLog.reportNamed("lesson_detail_fetch", param)
        ClassroomOperation.requestLessonDetail(
            activity,
            option.getClassId(),
            apiUri,
            idName,
            object :
                ClassroomOperation.OnGetCourseClassLessonListener {
                override fun onSuccess(lesson: Lesson) {
                    TKLog.reportNamed("lesson_detail_fetch_suc", param)
                    XCProgressHUD.dismiss(activity)
                    // The fetched Lesson is handed to the old ClassRoomActivity under the
                    // ExtraKeyLesson key.
                    val intent = Intent(activity, ClassRoomActivity::class.java)
                    intent.putExtra("ExtraKeyLesson", lesson)
                    activity.startActivity(intent)
                    if (option.isAutoStart()) {
                        activity.finish()
                    }
                }

                override fun onError(error: String) {
                    // On failure, the site checker is asked to check, an auto-started page is
                    // closed and the error text is shown.
                    TKLog.reportNamed("lesson_detail_fetch_fail", param)
                    val reason = Param()
                    reason.put("reason", "lesson_detail_fetch_fail")
                    ThirdPartySiteChecker.getInstance().check(reason)

                    XCProgressHUD.dismiss(activity)
                    if (option.isAutoStart()) {
                        activity.finish()
                    }
                    RendavelToastUtils.showShortToast(error)
                }
            }
        )
    }
}
