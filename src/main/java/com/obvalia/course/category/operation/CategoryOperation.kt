/*
 * Requests the audition status from the server and hands the parsed AuditionStatus to a callback
 * supplied by the caller. requestAuditionStatus builds the request, and parseAuditionStatus runs
 * as its listener to read the response.
 */
package com.obvalia.course.category.operation

import com.obvalia.course.category.model.AuditionStatus
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONException
import org.json.JSONObject

object CategoryOperation {

    /**
     * Runs the callback only when the task succeeded. On failure it returns without a call, so the
     * caller gets no notice.
     */
    private fun parseAuditionStatus(onCheckFreeTrial: (auditionStatus: AuditionStatus) -> Unit, task: HttpTask) {
        if (task.result.success) {
            val status = AuditionStatus().parse(task.result.data.optJSONObject("ent")
                    .optJSONObject("info"))
            onCheckFreeTrial.invoke(status)
        }
    }

    fun requestAuditionStatus(location: Int, onCheckFreeTrial: (auditionStatus: AuditionStatus?) -> Unit) {
        val params = JSONObject()
        try {
            // A location of zero or below leaves the params empty.
            if (location > 0) {
                params.put("location", location)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpTaskBuilder("/ugc/curriculum/audition/status/get/v2")
                .putParams(params)
                .setListener { task -> parseAuditionStatus(onCheckFreeTrial, task) }
                .build()
    }
}
