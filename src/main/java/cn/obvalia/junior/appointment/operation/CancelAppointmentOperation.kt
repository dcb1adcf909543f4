package cn.obvalia.junior.appointment.operation

import android.content.Context
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import org.json.JSONArray

/**
 * Cancels booked lessons: a lesson of an official course (by its time stamp) and a lesson booked
 * with a teacher.
 */
object CancelAppointmentOperation {

    interface OnCancelOfficialClassAppointment {
        fun onCancelSuccess()

        fun onCancelFailure(msg: String)
    }

    /**
     * Cancels the official-course lesson at {@code stamp}; closeAutoSchedule also stops the
     * automatic booking of the next lessons. onDone runs after a successful cancel; a failure
     * shows the server's message.
     */
    fun cancelOfficialClass(context: Context?, stamp: Long, closeAutoSchedule: Boolean, onDone: () -> Unit) {
        HttpTaskBuilder("/ugc/curriculum/section/hold/time/cancel")
            .putParam("stamps", JSONArray().put(stamp))
            .putParam("closeautohold", closeAutoSchedule)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                if (it.result.success) {
                    onDone()
                } else {
                    RendavelToastUtils.showLongToast(it.result.errorMessage)
                }
            }
            .build()
    }

    /**
     * Cancels the lesson of student {@code studentId} with teacher {@code teacherId} at
     * {@code stamp}, giving the reason; closeSchedule also closes that time in the teacher's
     * schedule. The listener gets the finished request.
     */
    fun cancelAppointment(context: Context?, teacherId: Long, stamp: Long, studentId: Long, reason: String,
                          closeSchedule: Boolean, listener: (HttpTask) -> Unit) {
        HttpTaskBuilder("/reserve/cancel")
            .putParam("teaid", teacherId)
            .putParam("stamp", stamp)
            .putParam("kid", studentId)
            .putParam("reason", reason)
            .putParam("closeschedule", closeSchedule)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { listener(it) }
            .build()
    }
}
