/*
 * Represents one sub-course unit read from a JSON response, plus a selection flag for the UI. The
 * companion's parse walks ent.data.items and builds one unit from each array entry.
 */
package cn.obvalia.junior.appointment.model

import org.json.JSONObject

/**
 * 副标课具体单个单元
 */
class ViceCourseUnit(val rewid: Long, val kid: Long, val secid: Long, val level: Long, val title: String) {
    /**
     * Starts false for every unit; parse never sets it, so callers toggle it after parsing.
     */
    var selected = false

    companion object {
        /**
         * Returns the list, never null. If ent, data or items is missing, or an item is null, the
         * exception is swallowed and the units parsed so far are returned, possibly none. Missing
         * numeric fields become 0 and a missing title becomes "".
         */
        fun parse(jsonObject: JSONObject) : ArrayList<ViceCourseUnit>? {
            val results = ArrayList<ViceCourseUnit>()
            try {
                val jsonArray = jsonObject.optJSONObject("ent").optJSONObject("data").optJSONArray("items")

                for (index in 0 until jsonArray.length()) {
                    val jsonItem = jsonArray.optJSONObject(index)
                    val rewid = jsonItem.optLong("rewid")
                    val kid = jsonItem.optLong("kid")
                    val secid = jsonItem.optLong("secid")
                    val level = jsonItem.optLong("level")
                    val title = jsonItem.optString("title")
                    results.add(ViceCourseUnit(rewid, kid, secid, level, title))
                }
            } catch (e: Exception) {
            }

            return results
        }
    }
}
