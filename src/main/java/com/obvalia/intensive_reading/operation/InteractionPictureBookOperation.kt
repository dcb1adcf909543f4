/*
 * Calls six endpoints of the interactive class service, each keyed by kid, and reports each result
 * through its own callback interface. Each public fetch method fills an HttpTaskBuilder with a
 * path, kid and the lifecycle owner, and its listener passes the finished HttpTask to a private
 * handler. The handler checks task.result.success, reads fields from the "ent" object of
 * task.result.data and hands them to the callback. On failure, most handlers call onFailure with
 * task.result.errorMessage. The object keeps no state between calls, so the calls do not depend on
 * each other.
 */
package com.obvalia.intensive_reading.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentRecord
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object InteractionPictureBookOperation {

    /** The one instance, for callers that reach it as `instance`. */
    val instance: InteractionPictureBookOperation
        get() = this

    interface OnGetLeftLessonCount {
        fun onSuccess(lessonCount: Int, remainCount: Int)
        fun onFailure(message: String?)
    }

    /**
     * Only kid and the lifecycle owner go into the request. The listener lambda leaves all parsing
     * to handleLeftLessonCount, so nothing is returned here and the result arrives only through
     * listener.
     */
    fun fetchLeftLessonCount(lifecycleOwner: LifecycleOwner, kid: Long, listener: OnGetLeftLessonCount) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/lesson/mylessoncn")
        taskBuilder.setLifecycleOwner(lifecycleOwner)
            .putParam("kid", kid)
            .setListener { task ->
                handleLeftLessonCount(listener, task)
            }
            .build()
    }

    /**
     * Reads ent.lessoncn and ent.remaincn. When ent is absent, the elvis fallback reports 0 for
     * both, so a successful call with no ent looks like zero lessons left rather than a failure.
     */
    private fun handleLeftLessonCount(callback: OnGetLeftLessonCount, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val lessonCount = ent?.optInt("lessoncn") ?: 0
            val remainCount = ent?.optInt("remaincn") ?: 0

            callback.onSuccess(lessonCount, remainCount)
        } else {
            callback.onFailure(task.result.errorMessage)
        }
    }

    interface OnGetTipsInfo {
        fun onTips(tips: String?)
    }

    /**
     * callback may be null, and every call on it in handleTipsInfo is null-safe, so the request is
     * still built when nobody listens.
     */
    fun fetchTipsInfo(lifecycleOwner: LifecycleOwner, kid: Long, callback: OnGetTipsInfo?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/order/audition/starttime/tips/get")
        taskBuilder.putParam("kid", kid)
            .setLifecycleOwner(lifecycleOwner)
            .setListener {
                handleTipsInfo(callback, it)
            }
            .build()
    }

    /**
     * Success and failure both end in onTips: the tip string from ent on success, the server's
     * errorMessage otherwise. The receiver gets text either way, or null when ent is missing.
     */
    private fun handleTipsInfo(callback: OnGetTipsInfo?, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val tips = ent?.optString("tip")
            callback?.onTips(tips)
        } else {
            callback?.onTips(task.result.errorMessage)
        }
    }

    interface OnLearnProgress {
        fun onSuccess(isOfficial: Boolean?, items: String?)
        fun onFailure(message: String?)
    }

    fun fetchLearnProgress(lifecycleOwner: LifecycleOwner, kid: Long, callback: OnLearnProgress?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/learn/progress")
        taskBuilder.putParam("kid", kid)
            .setLifecycleOwner(lifecycleOwner)
            .setListener { task ->
                handleLearnProgress(callback, task)
            }
            .build()
    }

    /**
     * The items array is not parsed here; its JSON text is passed on as a string. isOfficial is
     * null rather than false when ent is absent.
     */
    private fun handleLearnProgress(callback: OnLearnProgress?, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val isOfficial = ent?.optBoolean("isofficial")
            val items = ent?.optJSONArray("items")

            callback?.onSuccess(isOfficial, items?.toString())
        } else {
            callback?.onFailure(task.result.errorMessage)
        }
    }

    interface OnGetAdvertInfo {
        fun onSuccess(show: Boolean?, advertUrl: String?, motion: String?, picture: String?)
        fun onFailure(message: String?)
    }

    fun fetchAdvertInfo(lifecycleOwner: LifecycleOwner, kid: Long, callback: OnGetAdvertInfo?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/advert/info/get")
        taskBuilder.putParam("kid", kid)
            .setLifecycleOwner(lifecycleOwner)
            .setListener {
                handleAdvertInfo(callback, it)
            }
            .build()
    }

    /**
     * The four ent fields go to onSuccess unchanged. Each is null if ent itself is missing, which
     * the receiver must tell apart from a show flag that is present but false.
     */
    private fun handleAdvertInfo(callback: OnGetAdvertInfo?, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val show = ent?.optBoolean("show")
            val advertUrl = ent?.optString("adverturl")
            val motion = ent?.optString("motion")
            val picture = ent?.optString("picture")

            callback?.onSuccess(show, advertUrl, motion, picture)
        } else {
            callback?.onFailure(task.result.errorMessage)
        }
    }

    interface OnGetDailyMessage {
        fun onMessage(message: String?)
    }

    fun fetchDailyMessage(lifecycleOwner: LifecycleOwner, kid: Long, listener: OnGetDailyMessage) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/curriculum/show/dayshow")
        taskBuilder.putParam("kid", kid)
            .setLifecycleOwner(lifecycleOwner)
            .setListener {
                handleDailyMessage(listener, it)
            }
            .build()
    }

    /**
     * Failure reports an empty string through onMessage instead of the error text, so the listener
     * receives null (no ent), the message, or an empty string.
     */
    private fun handleDailyMessage(callback: OnGetDailyMessage, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val showmsg = ent?.optString("showmsg")

            callback.onMessage(showmsg)
        } else {
            callback.onMessage("")
        }
    }

    interface OnGetAppointmentProgress {
        fun onSuccess(
            title: String?,
            checkmarkBefore: String?,
            checkmarkAfter: String?,
            explainTitle: String?,
            explainContext: String?,
            records: ArrayList<InteractivePictureBookAppointmentRecord>
        )

        fun onFailure(message: String?)
    }

    fun fetchAppointmentProgress(
        lifecycleOwner: LifecycleOwner,
        kid: Long,
        callback: OnGetAppointmentProgress?
    ) {
        val taskBuilder =
            HttpTaskBuilder("/ugc/interactclass/classroomtime/audition/progress")
        taskBuilder.putParam("kid", kid)
            .setLifecycleOwner(lifecycleOwner)
            .setListener { task ->
                handleAppointmentProgress(callback, task)
            }
            .build()
    }

    /**
     * Collects the parsed records and the explain lines, joins the lines into one string, and
     * passes both to onSuccess along with the header strings.
     */
    private fun handleAppointmentProgress(callback: OnGetAppointmentProgress?, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val title = ent?.optString("title")
            val explainTitle = ent?.optString("explaintitle")
            val checkmarkBefore = ent?.optString("checkmarkbefore")
            val checkmarkAfter = ent?.optString("checkmarkafter")

            val records = ArrayList<InteractivePictureBookAppointmentRecord>()
            val items = ent?.optJSONArray("items")
            // The elvis binds before the comparison, so a null array counts as length 0 and skips
            // the loop; this is why items!! below cannot fail.
            if (items?.length() ?: 0 > 0) {
                for (index in 0 until items!!.length()) {
                    // Entries for which parse returns null are dropped, so records can be shorter
                    // than items.
                    InteractivePictureBookAppointmentRecord.parse(items.optJSONObject(index))?.let {
                        records.add(it)
                    }
                }
            }

            val explainText = ArrayList<String>()
            val explain = ent?.optJSONArray("explaincontext")
            if (explain?.length() ?: 0 > 0) {
                for (index in 0 until explain!!.length()) {
                    explain.optString(index)?.let {
                        explainText.add(it)
                    }
                }
            }

            callback?.onSuccess(
                title,
                checkmarkBefore,
                checkmarkAfter,
                explainTitle,
                if (explainText.isEmpty()) "" else explainText.reduce { acc, s -> "$acc\n$s" },
                records
            )
        } else {
            callback?.onFailure(task.result.errorMessage)
        }
    }
}
