/*
 * Parses one rating type's tags from "commenttype" and its "staritems" array. Each star-level
 * group is indexed in a SparseArray by its starCount.
 */
package com.rendavel.rating.student.model

import android.util.SparseArray
import org.json.JSONObject

/**
 * 评价标签分组
 *
 * @property type           标签类型
 * @property labelCountGroups  该分类的标签分组
 */
data class RatingStarLabelTypeGroup(val type: Int, val labelCountGroups: SparseArray<RatingStarLabelCountGroup>) {

    companion object {
        fun parse(data: JSONObject): RatingStarLabelTypeGroup {
            val type = data.optInt("commenttype")
            val groups = data.optJSONArray("staritems")
            val labelCountGroups = SparseArray<RatingStarLabelCountGroup>()

            // A missing array gives an empty SparseArray, and entries that are not JSON objects
            // are skipped.
            groups?.let {
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let { jsonGroup ->
                        val labelCountGroup = RatingStarLabelCountGroup.parse(jsonGroup)
                        // Keyed by starCount, so two entries with startype 5 leave only the later
                        // one, and an entry lacking startype lands at key 0.
                        labelCountGroups.put(labelCountGroup.starCount, labelCountGroup)
                    }
                }
            }

            return RatingStarLabelTypeGroup(type, labelCountGroups)
        }
    }
}
