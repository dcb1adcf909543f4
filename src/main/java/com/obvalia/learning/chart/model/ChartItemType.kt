/*
 * Enumerates the chart entry kinds; the two item classes pass NORMAL or TRIAL to ChartItem.
 */
package com.obvalia.learning.chart.model

enum class ChartItemType {PRE_LEVEL, NEXT_LEVEL, GUIDE, TRIAL, NORMAL, EMPTY, UNIT}
