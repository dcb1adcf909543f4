/*
 * Builds an HTTP task for the user-status endpoint and hands its completion to handleStatusResult.
 * That method either maps the integer status to a ServicerStatus or passes on the error message,
 * always through the nullable listener.
 */
package com.obvalia.course.operation

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.profile.profile.ServicerStatus

object CourseCallOperation {
    fun fetchUserStatus(userId: Long, listener: OnFreeTrialListener?) {
        HttpTaskBuilder("/status/getuserstatus")
            .putParam("user_id", userId)
            .setListener { task ->
                handleStatusResult(listener, task)
            }.build()
    }

    private fun handleStatusResult(listener: OnFreeTrialListener?, task: HttpTask) {
        if (task.result.success) {
            // optInt yields 0 when the field is missing or not numeric, and onStatus accepts a
            // null status.
            val status = task.result.data.optInt("status")
            listener?.onStatus(ServicerStatus.fromValue(status))
        } else {
            listener?.onError(task.result.errorMessage)
        }
    }

    interface OnFreeTrialListener {
        fun onStatus(status: ServicerStatus?)
        fun onError(message: String?)
    }
}
