/*
 * Checks through the can/hold endpoint for a kid and teacher, and reports the answer to the caller
 * through a callback. The listener sends the finished HttpTask to checkResult, which turns the
 * response JSON into the callback's two values.
 */
package com.obvalia.base.appointment.utils

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object AppointmentOfficialCheck {

    /**
     * The callback gets (canhold, jumproute) on success and (false, null) on failure.
     */
    fun checkCanHold(kid: Long, teaid: Long, fromSingle: Boolean, result: (Boolean, String?) -> Unit) {

        HttpTaskBuilder("/kidapi/ugc/curriculum/kid/can/hold/check")
            .putParam("kid", kid)
            .putParam("fromsingle", fromSingle)
            .putParam("teaid", teaid)
            .setListener {
                checkResult(result, it)
            }.build()

    }

    private fun checkResult(result: (Boolean, String?) -> Unit, task: HttpTask) {
        if (task.result.success) {
            // A missing data object, a missing ent object or an absent canhold all give false.
            // optBoolean defaults to false.
            val can = task.result.data?.optJSONObject("ent")?.optBoolean("canhold") ?: false
            // This is null only when data or ent is missing. If ent exists without the key,
            // optString gives an empty string instead.
            val route = task.result.data?.optJSONObject("ent")?.optString("jumproute")
            result.invoke(can, route)
        } else {
            result.invoke(false, null)
        }
    }
}
