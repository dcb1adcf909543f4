package com.obvalia.baselogic.utils

import android.content.Context
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.TimeUtil
import java.util.Calendar

/**
 * Labels for class times. The pattern functions give a format string with one "%s" placeholder
 * that callers fill with the day label and the clock time: for today, tomorrow and the day after
 * only the placeholder, otherwise the date in front of it ("12-24 %s").
 * All times are epoch milliseconds unless named otherwise.
 */
object TimeUtils {
    private const val DAY = 24 * 60 * 60 * 1000L
    private const val WEEK = 7 * DAY

    private fun daysFromToday(time: Long): Int {
        val today = TimeUtil.getDayStart(System.currentTimeMillis())
        val day = TimeUtil.getDayStart(time)
        return Math.round((day - today).toDouble() / DAY).toInt()
    }

    @JvmStatic
    fun getDatePattern(time: Long): String {
        val days = daysFromToday(time)
        return if (days in 0..2) "%s" else TimeUtil.formatTime(time, "MM-dd") + " %s"
    }

    @JvmStatic
    fun getDayLabel(context: Context?, time: Long): String {
        val chinese = AndroidPlatformUtil.isChinese()
        return when (daysFromToday(time)) {
            0 -> if (chinese) "今天" else "Today"
            1 -> if (chinese) "明天" else "Tomorrow"
            2 -> if (chinese) "后天" else "In 2 days"
            else -> TimeUtil.formatTime(time, "EEE")
        }
    }

    @JvmStatic
    fun getDateString(time: Long): String = getDatePattern(time)

    @JvmStatic
    fun getDateString(time: Int): String = getDatePattern(time.toLong())

    @JvmStatic
    fun getDayString(context: Context?, time: Long): String = getDayLabel(context, time)

    @JvmStatic
    fun getDayString(context: Context?, time: Int): String = getDayLabel(context, time.toLong())

    @JvmStatic
    fun getTimeFormat(time: Long): String? = getDatePattern(time)

    @JvmStatic
    fun getDateFormat(time: Long): String = getDatePattern(time)

    @JvmStatic
    fun getDayText(context: Context?, time: Long): String = getDayLabel(context, time)

    @JvmStatic
    fun getDayDescription(context: Context?, time: Long): String = getDayLabel(context, time)

    @JvmStatic
    fun getDateDescription(context: Context?, time: Long): String = getDayLabel(context, time)

    /**
     * The first time, on or after the plan's start, that falls on the weekly slot startStamp
     * (seconds) names: the slot is moved on by whole weeks. A start given in seconds is read as
     * such. Gives epoch milliseconds.
     */
    @JvmStatic
    fun calculatePlanTime(startStamp: Long, planStart: Long): Long {
        var slot = startStamp * 1000
        val start = if (planStart in 1 until 100_000_000_000L) planStart * 1000 else planStart
        while (slot < start) {
            slot += WEEK
        }
        return slot
    }

    /**
     * The first day on or after the plan's start (seconds or milliseconds) that falls on weekday,
     * 0 (Sunday) to 6, at the start's time of day. Gives epoch milliseconds.
     */
    @JvmStatic
    fun calculatePlanDay(weekday: Int, planStart: Long): Long {
        val day = Calendar.getInstance()
        day.timeInMillis = if (planStart in 1 until 100_000_000_000L) planStart * 1000 else planStart
        day.add(Calendar.DAY_OF_MONTH, ((weekday - day.get(Calendar.DAY_OF_WEEK) + 1) % 7 + 7) % 7)
        return day.timeInMillis
    }
}
