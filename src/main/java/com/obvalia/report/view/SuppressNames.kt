package com.obvalia.report.view

/**
 * The warning name the report screens pass to @Suppress for deprecated framework calls.
 */
const val DeprecatedWarning = "DEPRECATION"
