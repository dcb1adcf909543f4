package com.rendavel.classroom.statistics

import android.content.Context
import com.obvalia.log.Param
import com.obvalia.log.TKLog

/**
 * Classroom statistics: the room being attended, how long it lasted, and timed events reported
 * with the room they happened in.
 */
object RendaVelStatistics {

    private const val EVENT_CLASSROOM_STAT = 9160

    private var appContext: Context? = null
    private var roomId = 0L
    private var startTime = 0L

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Starts counting the time spent in the room.
     */
    @JvmStatic
    fun start(roomId: Long) {
        this.roomId = roomId
        startTime = System.currentTimeMillis()
        val param = Param()
        param.put("roomid", roomId)
        param.put("event", "start")
        TKLog.reportParam(EVENT_CLASSROOM_STAT, param)
    }

    /**
     * Reports the time spent since start; nothing when no room was started.
     */
    @JvmStatic
    fun end() {
        if (startTime == 0L) {
            return
        }
        val param = Param()
        param.put("roomid", roomId)
        param.put("event", "end")
        param.put("duration", System.currentTimeMillis() - startTime)
        TKLog.reportParam(EVENT_CLASSROOM_STAT, param)
        startTime = 0L
        roomId = 0L
    }

    /**
     * One timed event of the current room, e.g. a download (3 succeeded, 4 failed) and how many
     * milliseconds it took; extra is merged into the report when given.
     */
    @JvmStatic
    fun reportEvent(type: Int, elapsed: Int, extra: Param?) {
        val param = extra ?: Param()
        param.put("roomid", roomId)
        param.put("type", type)
        param.put("elapsed", elapsed)
        TKLog.reportParam(EVENT_CLASSROOM_STAT, param)
    }
}
