/*
 * Data class pairing an integer status with display text, compared by value.
 */
package com.obvalia.learning.chart.model

data class StepNode (val status: Int, val text: String)
