/*
 * Maps one rating tag from JSON: "tagid", "commenttype" and "startype" become tagId, ratingType
 * and starCount.
 */
package com.rendavel.rating.student.model

import org.json.JSONObject

/**
 * 星级对应的标签
 */
data class RatingStarLabel(val id: Long, val tagId: Long, val ratingType: Int, val starCount: Int, val tagName: String) {

    companion object {
        /**
         * Missing keys give 0 for the numbers and "" for tagName, never null.
         */
        fun parse(data: JSONObject): RatingStarLabel {
            val id = data.optLong("id")
            val tagId = data.optLong("tagid")
            val ratingType = data.optInt("commenttype")
            val starCount = data.optInt("startype")
            val tagName = data.optString("name")

            return RatingStarLabel(id, tagId, ratingType, starCount, tagName)
        }
    }
}
