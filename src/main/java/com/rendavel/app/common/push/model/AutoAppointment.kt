/*
 * Reads the "items" array of a push JSON object into an observable list of appointment entries,
 * one per object element.
 */
package com.rendavel.app.common.push.model

import androidx.databinding.ObservableArrayList
import org.json.JSONObject

class AutoAppointment(val teaid: Long, val teaavatar: String?, val teaname: String?, val bt: Long, val firstschedule: Long) {

    companion object {

        /**
         * Returns an empty list when "items" is missing or not an array. Elements that are not
         * objects are skipped. Missing numbers become 0 through optLong, and missing text becomes
         * "".
         */
        fun parse(jsonObject: JSONObject): ObservableArrayList<AutoAppointment> {
            val jsonArray = jsonObject.optJSONArray("items") ?: return ObservableArrayList()

            val result = ObservableArrayList<AutoAppointment>()
            var idx = 0
            val size = jsonArray.length()
            while (idx < size) {
                val obj = jsonArray.optJSONObject(idx)
                obj?.let {
                    result.add(AutoAppointment(it.optLong("teaid"),
                            it.optString("teaavatar", ""),
                            it.optString("teaname", ""),
                            it.optLong("bt"),
                            it.optLong("firstschedule")))
                }
                ++idx
            }
            return result
        }
    }
}
