/*
 * Sends a lesson intro lookup and four requests that act on a slot identified by kid and stamp,
 * and reports each result through a callback interface. Each public method fills an
 * HttpTaskBuilder with an endpoint path, the possibly null lifecycle owner and its parameters. Its
 * listener then passes the finished HttpTask to a private handler. The four kid-and-stamp methods
 * share the OnReserve callback, and their handlers only map task.result.success to onSuccess, or
 * to onFailure with the error message. The object keeps no state between calls.
 */
package com.obvalia.intensive_reading.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object InteractionPictureBookReserveOperation {

    interface OnGetLessonIntro {
        fun onSuccess(title: String?, vocabulary: String?, target: String?, intro: String?, note: String?)
        fun onFailure(message: String?)
    }

    fun fetchLessonIntro(owner: LifecycleOwner?, secId: Long, cid: Long, callback: OnGetLessonIntro?) {
        val taskBuilder = HttpTaskBuilder("/ugc/curriculum/classroom/get")
        taskBuilder.setLifecycleOwner(owner)
            .putParam("secid", secId)
            .putParam("cid", cid)
            .setListener {
                handleLessonIntro(callback, it)
            }
            .build()
    }

    /**
     * title, target and intro come from ent.info, while vocabulary and note come from ext, which
     * sits beside ent in task.result.data. A missing info or ext turns only its own fields into
     * null.
     */
    private fun handleLessonIntro(callback: OnGetLessonIntro?, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data.optJSONObject("ent")
            val info = ent?.optJSONObject("info")
            val ext = task.result.data.optJSONObject("ext")

            val title = info?.optString("title")
            val vocabulary = ext?.optString("vocabulary")
            val target = info?.optString("target")
            val intro = info?.optString("intro")
            val note = ext?.optString("note")

            callback?.onSuccess(title, vocabulary, target, intro, note)
        } else {
            callback?.onFailure(task.result.errorMessage)
        }
    }

    interface OnReserve {
        fun onSuccess()
        fun onFailure(message: String?)
    }

    /**
     * Sends the same kid and stamp as hold, but to a separate check path; nothing in this object
     * requires calling it before hold.
     */
    fun checkHold(context: LifecycleOwner?, kid: Long, stamp: Long, callback: OnReserve?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/hold/check")
        taskBuilder
            .setLifecycleOwner(context)
            .putParam("kid", kid)
            .putParam("stamp", stamp)
            .setListener {
                handleHoldCheckResult(callback, it)
            }
            .build()
    }

    private fun handleHoldCheckResult(reserve: OnReserve?, task: HttpTask) {
        if (task.result.success) {
            reserve?.onSuccess()
        } else {
            reserve?.onFailure(task.result.errorMessage)
        }
    }

    fun hold(context: LifecycleOwner?, kid: Long, stamp: Long, callback: OnReserve?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/hold")
        taskBuilder
            .setLifecycleOwner(context)
            .putParam("kid", kid)
            .putParam("stamp", stamp)
            .setListener {
                handleHoldResult(callback, it)
            }
            .build()
    }

    private fun handleHoldResult(reserve: OnReserve?, task: HttpTask) {
        if (task.result.success) {
            reserve?.onSuccess()
        } else {
            reserve?.onFailure(task.result.errorMessage)
        }
    }

    /**
     * Takes the same parameters as hold but uses the cancel path. The response body is ignored;
     * only success matters.
     */
    fun cancelReserve(
        context: LifecycleOwner?,
        kid: Long, stamp: Long,
        callback: OnReserve?
    ) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/cancel")
        taskBuilder
            .setLifecycleOwner(context)
            .putParam("kid", kid)
            .putParam("stamp", stamp)
            .setListener {
                handleCancelResult(callback, it)
            }
            .build()
    }

    private fun handleCancelResult(reserve: OnReserve?, task: HttpTask) {
        if (task.result.success) {
            reserve?.onSuccess()
        } else {
            reserve?.onFailure(task.result.errorMessage)
        }
    }

    /**
     * Unlike the other OnReserve methods, this one sends changestamp next to stamp. Success still
     * carries no data, only the onSuccess call.
     */
    fun changeReserve(
        context: LifecycleOwner?,
        kid: Long, stamp: Long,
        changestamp: Long,
        callback: OnReserve?) {
        val taskBuilder = HttpTaskBuilder("/ugc/interactclass/classroomtime/change")
        taskBuilder
            .setLifecycleOwner(context)
            .putParam("kid", kid)
            .putParam("stamp", stamp)
            .putParam("changestamp", changestamp)
            .setListener {
                handleChangeResult(callback, it)
            }
            .build()
    }

    /**
     * As in the other OnReserve handlers, a failed task passes its errorMessage to onFailure as
     * is.
     */
    private fun handleChangeResult(reserve: OnReserve?, task: HttpTask) {
        if (task.result.success) {
            reserve?.onSuccess()
        } else {
            reserve?.onFailure(task.result.errorMessage)
        }
    }
}
