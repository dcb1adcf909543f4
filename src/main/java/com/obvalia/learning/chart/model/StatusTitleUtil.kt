/*
 * Chooses a timeline label from a Unix timestamp in seconds, or returns the default title when the
 * stamp is zero or negative.
 */
package com.obvalia.learning.chart.model

import com.obvalia.utils.TimeUtil

object StatusTitleUtil {


    /**
     * 获取状态标题, 无状态时显示默认标题
     *
     * 1.  开始后1到1800秒内的，显示 上课中 (ignoreStudy 时不显示)
     * 2.  不同年且超过15天的，显示 yyyy年MM月dd日
     * 3.  否则 dateOnly 时显示 MM月dd日
     * 4.  其余显示 MM月dd日 HH:mm
     *
     */
    fun getStatusTitle(dateOnly: Boolean, ignoreStudy: Boolean, stamp: Long, defaultTitle: String): String {
        if (stamp > 0) {
            // Holds elapsed seconds: a stamp from 600 seconds ago gives 600 and returns the
            // in-class label, while a future stamp gives a negative value and skips that label.
            var minute = System.currentTimeMillis() / 1000 - stamp
            if (!ignoreStudy) {
                //显示上课中
                if( minute in 1..1800) {
                    return "上课中"
                }
            }

            // The stamp is in seconds, so it is scaled to milliseconds to match currentTimeMillis
            // before every TimeUtil call.
            val days = TimeUtil.getDaysBetween(System.currentTimeMillis(), stamp * 1000)
            if (!TimeUtil.isSameYear(System.currentTimeMillis(), stamp * 1000) && days > 15) {
                return TimeUtil.formatTime(stamp * 1000, "yyyy年MM月dd日")
            }

            if (dateOnly) {
                return TimeUtil.formatTime(stamp * 1000, "MM月dd日")
            }

            return TimeUtil.formatTime(stamp * 1000, "MM月dd日 HH:mm")

        }
        return defaultTitle
    }
}
