/*
 * Asks the server whether a course can be entered and reports the answer through a callback:
 * checkEnterPermission sends the course id as "kid", and onEnterCheckResult turns the finished
 * task into a yes/no plus an optional error tip.
 */
package com.obvalia.learning.chart.operation

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object LearningChartOperation {

    private fun onEnterCheckResult(result: (isSuccess: Boolean, errTip:String?) -> Unit, task: HttpTask) {
        val httpResult = task.result
        if (httpResult.success) {
            val data = httpResult.data
            val ent = data?.optJSONObject("ent")
            // A missing data or ent object counts as no entry, with no error tip.
            val canEnter = data != null && ent != null && ent.optBoolean("canenter")
            result(canEnter, null)
        } else {
            result(false, httpResult.errorMessage)
        }
    }

    fun checkEnterPermission(courseId: Long, result: (isSuccess: Boolean, errTip:String?) -> Unit) {
        HttpTaskBuilder("/kidapi/kidlearnroadmap/enter/check")
            .putParam("kid", courseId)
            .setListener { onEnterCheckResult(result, it) }
            .build()
    }
}
