/*
 * Checks whether a moment falls within service hours by Shanghai local time, and whether a zone ID
 * is one of four Chinese zones.
 */
package com.obvalia.utils

import java.util.TimeZone

object TimeZoneUtils {
    /**
     * 是否处于服务时间段内
     */
    fun isInServiceHours(timeMillis: Long): Boolean {
        //使用中国时区来判断
        val hourOfDayInShanghai = TimeUtil.getHourOfDay(timeMillis, TimeZone.getTimeZone("Asia/Shanghai"))
        // Inclusive range: hour 23 counts as in service, while hours 0 through 7 do not.
        return hourOfDayInShanghai in 8..23
    }

    fun isChineseTimeZone(timeZoneId: String): Boolean {
        val hkTimeZoneId = TimeZone.getTimeZone("Asia/Hong_Kong").id
        val shanghaiTimeZoneId = TimeZone.getTimeZone("Asia/Shanghai").id
        val chongqingTimeZoneId = TimeZone.getTimeZone("Asia/Chongqing").id
        val harbinTimeZoneId = TimeZone.getTimeZone("Asia/Harbin").id
        // Exact, case-sensitive match on the ID string.
        return timeZoneId == hkTimeZoneId ||
                timeZoneId == shanghaiTimeZoneId ||
                timeZoneId == chongqingTimeZoneId ||
                timeZoneId == harbinTimeZoneId
    }
}
