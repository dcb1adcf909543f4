/*
 * Reports a tap on a unit label with that unit's number.
 */
package com.obvalia.learning.chart.main

interface LearningChartUnitItemClickListener {
    fun onUnitClick(unit:Int)
}
