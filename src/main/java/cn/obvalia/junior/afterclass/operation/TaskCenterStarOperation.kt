/*
 * Requests weekly growth-diary share information and share tips from the server through
 * HttpTaskBuilder, forwarding each outcome to a listener. Two methods hit the same path and differ
 * in the fromhomepage flag and in how they parse. One hands the whole data object to
 * StudyDiaryWeeklyShareInfo.parse, while the other unpacks the fields of "ent" into
 * OnStudyDiaryWeeklyShare.onLoaded. Failures in all three requests go to onError with the result's
 * error message.
 */
package cn.obvalia.junior.afterclass.operation

import androidx.lifecycle.LifecycleOwner
import cn.obvalia.junior.afterclass.model.StudyDiaryWeeklyShareInfo
import cn.obvalia.junior.afterclass.studydiary.ClassShareTips
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object TaskCenterStarOperation {

    /**
     * Receives the fields of a weekly-share "ent" object already unpacked; requestWeeklyShare
     * shows which key feeds each parameter.
     */
    interface OnStudyDiaryWeeklyShare {
        fun onLoaded(text: String, isShouldShare: Boolean, starStep: Int, starText: String?, starTextColor: String?, firstPageAlertText: String?, shouldRewardCoin: Int, lessonReportText: String?, lessonReportRoute: String?)
        fun onError(error: String?)
    }

    /**
     * 请求用户是否应该进行每周成长记录分享
     */
    fun requestWeeklyShareInfo(owner: LifecycleOwner?, listener: ConsumptionLevelOperation.OnGetApplyAuditionStatus<StudyDiaryWeeklyShareInfo?>) {
        // Sets fromhomepage to false and ties the task to the given owner, and the entire data
        // object, not its "ent" child, goes to the parser.
        HttpTaskBuilder("/cottage/hasshareweekly")
            .putParam("fromhomepage", false)
            .setLifecycleOwner(owner)
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        listener.onSuccess(StudyDiaryWeeklyShareInfo.parse(task.result.data))
                    } else {
                        listener.onError(jResult.errorMessage)
                    }
                }
            }.build()
    }

    /**
     * 获取每周成长分享
     * @param listener 结果回调
     */
    fun requestWeeklyShare(listener: OnStudyDiaryWeeklyShare) {
        // No lifecycle owner is set here, unlike requestWeeklyShareInfo.
        HttpTaskBuilder("/cottage/hasshareweekly")
            .putParam("fromhomepage", true)
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        val entObj = task.result.data.optJSONObject("ent")
                        // Keys map in order, so buttontext feeds text, shouleshare feeds
                        // isShouldShare, coin feeds starStep, extra feeds starText and color feeds
                        // starTextColor. optString without a fallback returns an empty string for
                        // a missing key, so the nullable strings are null only when ent itself is
                        // absent.
                        listener.onLoaded(
                            entObj?.optString("buttontext") ?: "",
                            entObj?.optBoolean("shouleshare") ?: false,
                            entObj?.optInt("coin") ?: 0,
                            entObj?.optString("extra"),
                            entObj?.optString("color"),
                            entObj?.optString("firstpagealerttext"),
                            entObj?.optInt("shouldrewardcoin") ?: 0,
                            entObj?.optString("lessonreporttext"),
                            entObj?.optString("lessonreportroute"),
                        )
                    } else {
                        listener.onError(jResult.errorMessage)
                    }

                }
            }.build()
    }


    /**
     * 获取成长日记分享提示
     */
    fun requestShareTips(owner: LifecycleOwner?, listener: ConsumptionLevelOperation.OnGetApplyAuditionStatus<ClassShareTips>) {
        HttpTaskBuilder("/cottage/growthdiary/share/tips/get")
            .setLifecycleOwner(owner)
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        // entObj is null when data lacks an "ent" object, and it is passed to
                        // ClassShareTips.parse as it is.
                        val entObj = task.result.data.optJSONObject("ent")
                        listener.onSuccess(ClassShareTips.parse(entObj))
                    } else {
                        listener.onError(jResult.errorMessage)
                    }
                }
            }.build()
    }

}
