/*
 * Holds one course level; unitCount is stored separately, and nothing keeps it equal to unitList's
 * size.
 */
package com.obvalia.learning.chart.model

data class CourseLevel(val level: Int, val title: String, val unitCount: Int, val unitList: ArrayList<CourseUnit>) {

}
