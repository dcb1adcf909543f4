/*
 * Lists one entry per day from startTime onward, each formatted with month, day and weekday.
 */
package com.obvalia.picker.adapter

import java.text.SimpleDateFormat
import java.util.Date

class DayWeekAdapter(private val startTime: Long, private val endTime: Long) : WheelAdapter<String> {

    override fun getItemsCount(): Int {
        // Only whole days count: a 2.5-day span gives 1 + 2 = 3 entries.
        return (1 + (endTime - startTime) / (1000 * 60 * 60 * 24)).toInt()
    }

    override fun getItem(index: Int): String {
        // The 1000L literal makes this Long math, which avoids Int overflow.
        val selectedTime = (startTime + index * 1000L * 60 * 60 * 24)
        if (index >= 0) {
            return mDayWeekFormat.format(Date(selectedTime))
        } else {
            return ""
        }
    }

    companion object {
        private val mDayWeekFormat = SimpleDateFormat("MM月d日(EE)")
    }
}
