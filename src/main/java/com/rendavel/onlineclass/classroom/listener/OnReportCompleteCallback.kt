package com.rendavel.onlineclass.classroom.listener

/**
 * The outcome of reporting a classroom problem.
 */
interface OnReportCompleteCallback {
    fun onReportSuccess()

    fun onReportFailed(msg: String)
}
