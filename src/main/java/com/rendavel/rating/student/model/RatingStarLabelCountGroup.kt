/*
 * Groups the tags offered for one star level. They are parsed from an object carrying "startype"
 * and a "configitems" array of tag objects.
 */
package com.rendavel.rating.student.model

import org.json.JSONObject

data class RatingStarLabelCountGroup(val starCount: Int, val labels: ArrayList<RatingStarLabel>) {

    companion object {
        fun parse(data: JSONObject): RatingStarLabelCountGroup {
            val starCount = data.optInt("startype")
            val jsonLabels = data.optJSONArray("configitems")
            val labels = ArrayList<RatingStarLabel>()

            // Entries that are not JSON objects are skipped, and a missing array yields an empty
            // list.
            jsonLabels?.let {
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let { jsonLabel ->
                        labels.add(RatingStarLabel.parse(jsonLabel))
                    }
                }
            }

            return RatingStarLabelCountGroup(starCount, labels)
        }
    }
}
