/*
 * Shows the classroom's modal alerts and its issue-report dialog over an activity, and turns each
 * alert button press into a boolean listener result. Every show method returns early when the
 * activity is null or destroyed. Alert callbacks pass through private status mappers that report
 * confirm and cancel but ignore close. The report flow keeps one shared value, lastReportTime,
 * which limits non-grammar reports to one per minute across every dialog from this object until
 * resetLastReportTime clears it. Capture dialogs also pass the pressed button to an
 * AlertDialogRegister as a 1-based index.
 */
package com.rendavel.onlineclass.helper

import android.app.Activity
import android.text.TextUtils
import cn.obvalia.talk.module.classroom.classroom.R
import com.rendavel.classroom.base.bridge.AlertDialogRegister
import com.rendavel.classroom.base.model.AlertDialogInfo
import com.rendavel.onlineclass.classroom.listener.OnReportCompleteCallback
import com.rendavel.onlineclass.classroom.presenter.ClassroomPresenter
import com.rendavel.onlineclass.dialog.NewReportDialog
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils

object ClassRoomDilaogHelper {
    interface EnterClassRoomTipsListener {
        fun onResult(result: Boolean)
    }

    /**
     * Maps confirm to true and cancel to false; with a null listener the choice is dropped.
     */
    private fun onEnterTipStatus(
        listener: EnterClassRoomTipsListener?,
        simpleAlertStatus: SimpleAlert.SimpleAlertStatus
    ) {
        when (simpleAlertStatus) {
            SimpleAlert.SimpleAlertStatus.kConfirm -> {
                listener?.onResult(true)
            }
            SimpleAlert.SimpleAlertStatus.kCancel -> {
                listener?.onResult(false)
            }
            // kClose: the alert went away without a choice; nothing to report.
            else -> {}
        }
    }

    private fun onEnterRecordTipStatus(
        listener: EnterClassRoomTipsListener?,
        simpleAlertStatus: SimpleAlert.SimpleAlertStatus
    ) {
        when (simpleAlertStatus) {
            SimpleAlert.SimpleAlertStatus.kConfirm -> {
                listener?.onResult(true)
            }
            SimpleAlert.SimpleAlertStatus.kCancel -> {
                listener?.onResult(false)
            }
            // kClose: the alert went away without a choice; nothing to report.
            else -> {}
        }
    }

    /**
     * When the activity is null or destroyed nothing is shown and the listener is never called.
     * The close control is hidden and cancelable is off, so the user has to press a button.
     */
    fun showEnterTips(activity: Activity?, listener: EnterClassRoomTipsListener?) {
        if (activity == null || activity.isDestroyed) {
            return
        }
        SimpleAlert.Builder(activity)
            .setMessage(activity.resources.getString(R.string.classroom_enter_tip))
            .setConfirmText(
                activity.resources
                    .getString(R.string.classroom_enter_tip_confirm)
            )
            .setShowClose(false)
            .setCancelable(false)
            .setListener {
                this.onEnterTipStatus(
                    listener,
                    it
                )
            }
            .show()
    }

    /**
     * Same guard and flow as showEnterTips; only the message and the confirm text differ.
     */
    fun showEnterRecordTips(activity: Activity?, listener: EnterClassRoomTipsListener?) {
        if (activity == null || activity.isDestroyed) {
            return
        }
        SimpleAlert.Builder(activity)
            .setMessage(activity.resources.getString(R.string.classroom_enter_record_tip))
            .setConfirmText(
                activity.resources
                    .getString(R.string.dialog_button_i_see)
            )
            .setShowClose(false)
            .setCancelable(false)
            .setListener {
                this.onEnterRecordTipStatus(
                    listener,
                    it
                )
            }
            .show()
    }

    interface ARTipsListener {
        fun onResult(result: Boolean)
    }

    private fun onArTipStatus(
        listener: ARTipsListener?,
        simpleAlertStatus: SimpleAlert.SimpleAlertStatus
    ) {
        when (simpleAlertStatus) {
            SimpleAlert.SimpleAlertStatus.kConfirm -> {
                listener?.onResult(true)
            }
            SimpleAlert.SimpleAlertStatus.kCancel -> {
                listener?.onResult(false)
            }
            // kClose: the alert went away without a choice; nothing to report.
            else -> {}
        }
    }

    /**
     * Returns true without showing anything when the activity is unusable. Otherwise it returns
     * the stored flag: true means the tip was shown on this call, and false means an earlier call
     * already showed it.
     */
    fun showArTips(activity: Activity?, arTipsListener: ARTipsListener?): Boolean {
        if (activity == null || activity.isDestroyed) {
            return true
        }
        val result = SPUtil.getBoolean("show_ar_panel_tips", true)
        if (result) {
            SimpleAlert.Builder(activity)
                .setMessage(activity.resources.getString(R.string.teacher_advice_classroom_ar_tip))
                .setConfirmText(activity.resources.getString(R.string.teacher_advice_classroom_ar_tip_confirm))
                .setShowClose(false)
                .setCancelable(false)
                .setListener {
                    this.onArTipStatus(
                        arTipsListener,
                        it
                    )
                }.show()
            // The flag is cleared right after show rather than in the listener. The tip therefore
            // counts as seen whatever the user does, and later calls return false.
            SPUtil.putBoolean("show_ar_panel_tips", false)
        }
        return result
    }

    /**
     * Epoch millis of the last successful report that was not a word/grammar report. Its start
     * value of 0 means the first report always passes the one-minute check.
     */
    private var lastReportTime = 0L
    fun showReportDialog(
        activity: Activity?, presenter: ClassroomPresenter?, classId: Long,
        teacherId: Long, lessonId: Long, courseId: Long,
        studentId: Long) {
        // Empty origin string; everything else is forwarded unchanged.
        showReportDialogWithOrigin(
            activity, presenter, classId, teacherId, lessonId,
            courseId, "", studentId)
    }

    fun showReportDialogWithOrigin(
        activity: Activity?, presenter: ClassroomPresenter?, classId: Long,
        teacherId: Long, lessonId: Long, courseId: Long,
        originStr: String, studentId: Long) {
        if (activity == null || activity.isDestroyed) {
            return
        }
        // Needs a non-null presenter, because the !! throws when presenter is null.
        val types = presenter!!.problemTypes

        NewReportDialog(activity, types,
                true, object : NewReportDialog.OnConfirmQuestion {
            override fun onGeneralIssues() {
                // The FAQ path is appended to the base URL and opened through the router's HTTP
                // navigation.
                val url = RendaVelShareUrlSuffix.getBaseUrl(
                        false) + "/main/app/faq?cate=2&rendavel_orientation=v"
                RouterConstants.navigateHttp(activity, url, Param())
            }

            // This flag belongs to this one dialog's listener object, so it blocks a second submit
            // only while this dialog's request is still pending.
            private var submitRequesting = false
            // When hasIssue is false nothing is sent and no toast is shown.
            override fun onConfirm(hasIssue: Boolean, reason: String?, reportContent: String?) {
                if (hasIssue) {
                    val currentTime = System.currentTimeMillis()
                    // Reports other than word/grammar mistakes are limited to one per minute
                    if (!TextUtils.equals("words/grammar mistakes", reason) &&
                            (currentTime - lastReportTime < 60 * 1000)) {
                        // Remaining cooldown in whole seconds, cut down by integer division. If
                        // the last report was 45 000 ms ago, 60 000 − 45 000 = 15 000 gives 15; 45
                        // 500 ms gives 14.
                        val secondsRemaining = (60 * 1000 - (currentTime - lastReportTime)) / 1000
                        // The toast returns before submitRequesting is set, so a throttled attempt
                        // leaves the dialog free to submit later.
                        val toastMsg = String.format(activity.resources
                                .getString(R.string.classroom_report_tip),
                                secondsRemaining)
                        RendavelToastUtils.showToast(toastMsg)
                        return
                    }
                    // The throttle is checked before the in-flight guard. A throttled press
                    // therefore shows the cooldown toast even while a request is pending.
                    if (submitRequesting) {
                        return
                    }
                    submitRequesting = true
                    presenter.reportIssue(classId, lessonId, courseId, teacherId, reportContent, reason, originStr,
                    object : OnReportCompleteCallback {
                        override fun onReportSuccess() {
                            // The clock moves only on success and never for grammar reports. A
                            // failed report does not start the cooldown, and grammar reports never
                            // start it.
                            if (!TextUtils.equals("words/grammar mistakes", reason)) {
                                lastReportTime = System.currentTimeMillis()
                            }
                            ClassroomPresenter.sendOperationLog(
                                teacherId, classId, studentId,
                                "老师", 52, reason
                            )
                            // Both callbacks clear the flag, so another submit becomes possible
                            // after either result.
                            submitRequesting = false
                            RendavelToastUtils
                                .showLongToastRes(R.string.report_issue_success)
                        }

                        override fun onReportFailed(msg: String) {
                            submitRequesting = false
                            RendavelToastUtils
                                .showShortToast(msg)
                        }
                    })
                }
            }

        }).show()}

    /**
     * Clears the shared cooldown, so the next non-grammar report from any dialog is not throttled.
     */
    fun resetLastReportTime() {
        lastReportTime = 0
    }

    interface CaptureListener {
        fun onResult(result: Boolean)
    }

    /**
     * Turns the button into a 1-based position in info.buttons. With one button, confirm gives 1.
     * With two buttons, cancel (buttons[0]) gives 1 and confirm (buttons[1]) gives 2.
     */
    private fun onCaptureStatus(
        listener: CaptureListener?,
        info: AlertDialogInfo,
        register: AlertDialogRegister?,
        simpleAlertStatus: SimpleAlert.SimpleAlertStatus
    ) {
        when (simpleAlertStatus) {
            SimpleAlert.SimpleAlertStatus.kConfirm -> {
                listener?.onResult(true)
                // With a button list of any other size, confirm still calls the listener but sends
                // no index to the register.
                if (info.buttons.size == 1) {
                    register?.notifyIndexSelected(1)
                } else if (info.buttons.size == 2) {
                    register?.notifyIndexSelected(2)
                }
            }
            SimpleAlert.SimpleAlertStatus.kCancel -> {
                listener?.onResult(false)
                register?.notifyIndexSelected(1)
            }
            // kClose: the alert went away without a choice; nothing to report.
            else -> {}
        }
    }

    fun showCaptureDialog(
        activity: Activity?,
        info: AlertDialogInfo?,
        listener: CaptureListener?,
        register: AlertDialogRegister?
    ) {
        if (activity == null || activity.isDestroyed) {
            return
        }
        // Null info shows nothing and sends -1, so the register still gets an answer.
        if (info == null) {
            register?.notifyIndexSelected(-1)
            return
        }

        // Back/outside dismissal follows info.backDismiss, unlike the other alerts, which always
        // turn it off.
        val builder = SimpleAlert.Builder(activity)
            .setTitle(info.title)
            .setMessage(info.content)
            .setCancelable(info.backDismiss)
            .setListener {
                this.onCaptureStatus(
                    listener, info, register, it
                )
            }

        // Button lists of any size other than 1 or 2 leave the builder's default button setup in
        // place.
        info.buttons?.let {
            if (1 == it.size) {
                builder.setShowCancel(false)
                builder.setConfirmText(info.buttons[0])
            } else if (2 == it.size) {
                builder.setShowCancel(true)
                builder.setCancelText(info.buttons[0])
                builder.setConfirmText(info.buttons[1])
            }
            Unit
        }

        builder.show()
    }
}
