package com.obvalia.base.appointment.model

import org.json.JSONObject

/**
 * Renewal reminder after a booking: how many lessons are left ("leftnum"), the reminder text
 * ("content") and where renewing leads ("route").
 */
class RenewInfo(val leftnum: Int, val content: String, val route: String) {

    companion object {
        fun parse(json: JSONObject?): RenewInfo {
            return RenewInfo(
                json?.optInt("leftnum") ?: 0,
                json?.optString("content") ?: "",
                json?.optString("route") ?: ""
            )
        }
    }
}
