/*
 * Pairs an integer status with a route string and holds no behavior.
 */
package com.obvalia.learning.chart.model

class ReportStatus(val status: Int, val route: String)
