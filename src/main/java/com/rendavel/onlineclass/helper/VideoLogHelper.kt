/*
 * Adds an InitClassroomVideo prefix to a message and reports it through TKLog under the VideoLog
 * tag.
 */
package com.rendavel.onlineclass.helper

import com.obvalia.log.TKLog
import java.util.Locale

object VideoLogHelper {

    fun logVideoMessage(message: String) {
        val logContent = String.format(Locale.getDefault(), "InitClassroomVideo -> %s", message)
        TKLog.reportMessage("VideoLog", logContent)
    }
}
