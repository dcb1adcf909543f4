package com.obvalia.base.appointment.operation

import android.app.Activity
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray

/** Opens a teacher's own time slices for booking. */
object ScheduleTableOperation {

    interface OnOpenReserve {
        fun onSuccess()

        fun onFailure(msg: String)
    }

    /**
     * Opens the slices starting at stamps (seconds), each `duration` minutes long. Official
     * teachers open on the official timetable.
     */
    fun openReserve(
        activity: Activity?,
        stamps: ArrayList<Long>,
        duration: Int,
        isOfficial: Boolean,
        listener: OnOpenReserve?
    ) {
        val array = JSONArray()
        stamps.forEach { array.put(it) }
        HttpTaskBuilder("/reserve/open/batch")
            .putParam("stamps", array)
            .putParam("duration", duration)
            .putParam("official", if (isOfficial) 1 else 0)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener { task ->
                val result = task.result
                if (result != null && result.success) {
                    listener?.onSuccess()
                } else {
                    listener?.onFailure(result?.errorMessage ?: "")
                }
            }
            .build()
    }
}
