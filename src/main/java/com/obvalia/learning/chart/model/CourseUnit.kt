/*
 * Immutable value holding a course unit's id, number, title, image and lesson count.
 */
package com.obvalia.learning.chart.model

data class CourseUnit(val id: Int,
                      val unit: Int,
                      val title: String,
                      val imageUrl: String,
                      val lessonCount: Int)
