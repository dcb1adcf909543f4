/*
 * Wraps four student-profile HTTP requests. Each fetch method builds a task with HttpTaskBuilder,
 * ties it to an optional LifecycleOwner, and registers a private handler as the task's listener.
 * The handler checks result.success, reads fields from the "ent" object of result.data, and passes
 * them to the caller's listener or takes its failure path. The object keeps no state between
 * calls, so the fetches can run in any order or overlap.
 */
package com.rendavel.my.operation

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.obvalia.account.AccountImpl
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject

object StudentOperation {

    /**
     *  获取累计学习日数
     */
    fun fetchAchievementCount(owner: LifecycleOwner?, listener: OnGetAchievementCount) {
        // The request body is whatever Param().toJson() produces, since no fields are added here.
        val param = Param()
        val builder = HttpTaskBuilder("/kidapi/stu/learnday/learntime/get")
        builder.putParams(param.toJson())
            .setLifecycleOwner(owner)
            .setListener { task -> onAchievementCountResult(listener, task) }
            .build()
    }

    private fun onAchievementCountResult(
        listener: OnGetAchievementCount,
        task: HttpTask
    ) {
        val result = task.result
        if (result.success) {
            val data = result.data
            // optInt yields 0 when "achievementcount" is missing or not numeric, so a successful
            // response can still report 0.
            val achievementCount = data.optJSONObject("ent")
                .optInt("achievementcount")
            listener.onAchievementCount(achievementCount)
        } else {
            listener.onAchievementCountFailed(result.errorMessage)
        }
    }

    //时长回调接口
    interface OnGetStudentStudyLength {
        fun onStudyLength(classCount: Int, classTime: Int)
    }

    /**
     * 获取用户上课上了多少课上课课时
     */
    fun fetchStudentStudyLength(
        owner: LifecycleOwner?,
        listener: OnGetStudentStudyLength?
    ) {
        // Unlike the other requests, this one sends no parameters.
        HttpTaskBuilder("/ugc/curriculum/student/classinfo/get")
            .setLifecycleOwner(owner)
            .setListener { task ->
                onStudentStudyLengthResult(
                    listener, task
                )
            }
            .build()
    }

    private fun onStudentStudyLengthResult(
        listener: OnGetStudentStudyLength?,
        task: HttpTask
    ) {
        val result = task.result
        if (result.success) {
            val data = result.data
            val entObj = data.optJSONObject("ent")
            // The listener is nullable, so the counts are read only when a caller supplied one.
            listener?.onStudyLength(
                entObj.optInt("classcount"),
                entObj.optInt("classtime")
            )
        } else {
            // A failure is reported as zero classes and zero time, so callers cannot tell it apart
            // from a student with no classes.
            listener?.onStudyLength(0, 0)
        }
    }

    interface OnGetStudentLevel {
        fun onStudentLevel(level: String)
        fun onStudentLevelFailed(msg: String?)
    }

    fun fetchStudentLevel(owner: LifecycleOwner?, uid: Long, listener: OnGetStudentLevel?) {
        HttpTaskBuilder("/userinfo/level/get/v2")
            .putParam("uid", uid)
            .setLifecycleOwner(owner)
            .setListener { task ->
                onStudentLevelResult(listener, task)
            }
            .build()
    }

    private fun onStudentLevelResult(listener: OnGetStudentLevel?, httpTask: HttpTask) {
        val result = httpTask.result
        if (result.success) {
            val ent = result.data.optJSONObject("ent")
            // With no listener the level is never read, and the request's only effect is the
            // network call.
            if (listener != null) {
                val level = ent.optString("level")
                listener.onStudentLevel(level)
            }
        } else {
            listener?.onStudentLevelFailed(result.errorMessage)
        }
    }


    interface OnShowMyLearning {
        fun onLearningUnavailable()
        fun onLearningLoaded(title: String, content: String, shareUri: String)
    }

    fun fetchMyLearning(owner: LifecycleOwner?, listener: OnShowMyLearning) {
        val params = JSONObject()
        // The uid comes from the current account, whereas fetchStudentLevel takes the uid as an
        // argument.
        params.put("uid", AccountImpl.getCurrentInstance().userId)
        HttpTaskBuilder("/rtc/learnreport/startpage/data")
            .putParams(params)
            .setLifecycleOwner(owner)
            .setListener { task ->
                onMyLearningResult(listener, task)
            }
            .build()
    }

    private fun onMyLearningResult(listener: OnShowMyLearning, httpTask: HttpTask) {
        val result = httpTask.result
        if (result.success) {
            val data = result.data
            val entObj = data.optJSONObject("ent")
            // A missing "show" flag counts as false, so the entry stays hidden unless the server
            // sets it explicitly.
            val enableShow = entObj.optBoolean("show", false)
            val uri = entObj.optString("uri")
            // Both conditions must hold to show the entry: for example, show=true with uri ""
            // still calls onLearningUnavailable, because optString returns "" for an absent key.
            if (!enableShow || TextUtils.isEmpty(uri)) {
                listener.onLearningUnavailable()
                return
            }
            val title = entObj.optString("name")
            val content = entObj.optString("copywriteing")
            // This reads "uri" again, so shareUri equals the value already checked as non-empty
            // above.
            val shareUri = entObj.optString("uri")
            listener.onLearningLoaded(title, content, shareUri)
        } else {
            listener.onLearningUnavailable()
        }
    }

    /**
     * The failure message may be null, as result.errorMessage is passed through unchanged.
     */
    interface OnGetAchievementCount {
        fun onAchievementCount(achievementCount: Int)
        fun onAchievementCountFailed(message: String?)
    }

    interface OnShowWeChatBindTip {

    }}
