/*
 * A Runnable that, each time it runs, logs a classroom "blue screen" action with its room and
 * lesson ids through TKLog.
 */
package com.rendavel.onlineclass.classroom.monitor

import com.obvalia.log.Param
import com.obvalia.log.TKLog

class BlueScreenMonitor(private val lessonId: Long, private val roomId: Long) : Runnable {
    override fun run() {
        TKLog.reportMessage("classroom", Param().apply {
            put("roomid", roomId)
            put("lessonid", lessonId)
            put("action", "blue screen")
        }.toString())
    }
}
