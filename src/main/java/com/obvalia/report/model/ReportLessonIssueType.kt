/*
 * Pairs an integer issue type with its text description.
 */
package com.obvalia.report.model

data class ReportLessonIssueType(
        val type: Int,
        val description: String)
