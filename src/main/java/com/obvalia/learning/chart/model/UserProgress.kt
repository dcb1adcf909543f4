/*
 * Data class holding level, unit, lesson and lesson type as integers, compared by value.
 */
package com.obvalia.learning.chart.model

data class UserProgress (
        val level: Int,
        val unit: Int,
        val lesson: Int,
        val lessonType: Int
)
