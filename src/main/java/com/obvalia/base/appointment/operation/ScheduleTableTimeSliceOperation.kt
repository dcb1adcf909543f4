package com.obvalia.base.appointment.operation

import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject

/** Asks whether double-score time slices are running for the teacher's timetable. */
object ScheduleTableTimeSliceOperation {

    /** Calls back with the "ent" object (with "isdoublescore"), or null when the request fails. */
    fun fetchDoubleScore(callback: (JSONObject?) -> Unit) {
        HttpTaskBuilder("/reserve/doublescore/get")
            .setListener { task ->
                val result = task.result
                callback(if (result != null && result.success) result.data?.optJSONObject("ent") else null)
            }
            .build()
    }
}
