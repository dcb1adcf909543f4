/*
 * initWheels must run first. It finds the three wheels, registers them with the base helper, and
 * fills each with a NumericWheelAdapter whose range depends on the wheel before it. The selected
 * date is never stored: selectedYear, selectedMonth and selectedDay rebuild it from each wheel's
 * index plus the first value of its range. Changing the year rebuilds the month list and then the
 * day list; changing the month rebuilds the day list. Any change tells the select-time callback.
 */
package com.obvalia.picker.helper

import android.view.View
import com.obvalia.picker.R
import com.obvalia.picker.adapter.NumericWheelAdapter
import com.obvalia.picker.view.WheelView
import java.util.Calendar

/**
 * Year, month and day wheels. Months are kept 1-based here, as setDateRange stores them; the
 * month and day lists are clipped to the range on its first and last year and month.
 */
class DateWheelHelper : BaseWheelHelper() {
    private lateinit var yearWheel: WheelView
    private lateinit var monthWheel: WheelView
    private lateinit var dayWheel: WheelView

    private fun firstMonth(year: Int) = if (year == getStartYear()) getStartMonth().coerceIn(1, 12) else 1

    private fun lastMonth(year: Int) = if (year == getEndYear()) getEndMonth().coerceIn(1, 12) else 12

    private fun firstDay(year: Int, month: Int) =
        if (year == getStartYear() && month == getStartMonth()) getStartDay().coerceAtLeast(1) else 1

    /**
     * Day 1 is set so the month cannot roll over while its length is read. For example, February
     * 2024 gives 29, and with an end of 2024-02-10 the result is 10.
     */
    private fun lastDay(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal.set(year, month - 1, 1)
        val max = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        return if (year == getEndYear() && month == getEndMonth()) getEndDay().coerceIn(1, max) else max
    }

    private fun selectedYear() = getStartYear() + yearWheel.currentItem

    /**
     * The index is an offset from that year's first month: with a start of March 2020 and year
     * 2020, index 2 is May.
     */
    private fun selectedMonth() = firstMonth(selectedYear()) + monthWheel.currentItem

    private fun selectedDay() = firstDay(selectedYear(), selectedMonth()) + dayWheel.currentItem

    /**
     * month is zero-based, as Calendar.MONTH gives it.
     */
    fun initWheels(rootView: View, year: Int, month: Int, day: Int) {
        yearWheel = rootView.findViewById(R.id.year) as WheelView
        monthWheel = rootView.findViewById(R.id.month) as WheelView
        dayWheel = rootView.findViewById(R.id.day) as WheelView
        getWheelViews().add(yearWheel)
        getWheelViews().add(monthWheel)
        getWheelViews().add(dayWheel)

        // Adapters are set before current items, because setCurrentItem clamps to the adapter's
        // count. For example, year 2030 with an end year of 2024 becomes 2024.
        val y = year.coerceIn(getStartYear(), getEndYear())
        yearWheel.adapter = NumericWheelAdapter(getStartYear(), getEndYear())
        yearWheel.currentItem = y - getStartYear()
        val m = (month + 1).coerceIn(firstMonth(y), lastMonth(y))
        monthWheel.adapter = NumericWheelAdapter(firstMonth(y), lastMonth(y))
        monthWheel.currentItem = m - firstMonth(y)
        val d = day.coerceIn(firstDay(y, m), lastDay(y, m))
        dayWheel.adapter = NumericWheelAdapter(firstDay(y, m), lastDay(y, m))
        dayWheel.currentItem = d - firstDay(y, m)

        yearWheel.setOnItemSelectedListener {
            val newYear = selectedYear()
            // Read before the adapter is replaced; if the index has no item, the month falls back
            // to 1.
            val oldMonth = (monthWheel.adapter.getItem(monthWheel.currentItem) as Int?) ?: 1
            monthWheel.adapter = NumericWheelAdapter(firstMonth(newYear), lastMonth(newYear))
            monthWheel.currentItem = oldMonth.coerceIn(firstMonth(newYear), lastMonth(newYear)) - firstMonth(newYear)
            refreshDays()
            getSelectTimeCallback()?.onTimeSelected()
        }
        monthWheel.setOnItemSelectedListener {
            refreshDays()
            getSelectTimeCallback()?.onTimeSelected()
        }
        dayWheel.setOnItemSelectedListener {
            getSelectTimeCallback()?.onTimeSelected()
        }
    }

    private fun refreshDays() {
        val year = selectedYear()
        val month = selectedMonth()
        // For example, 31 January moved to February 2023, with no range limit in that month, gives
        // a list of 1 to 28, so the day becomes 28 at index 27.
        val oldDay = (dayWheel.adapter.getItem(dayWheel.currentItem) as Int?) ?: 1
        dayWheel.adapter = NumericWheelAdapter(firstDay(year, month), lastDay(year, month))
        dayWheel.currentItem = oldDay.coerceIn(firstDay(year, month), lastDay(year, month)) - firstDay(year, month)
    }

    /**
     * The picked day at midnight, in the "yyyy-MM-dd HH:mm" form DateTimeDialog parses.
     */
    fun getSelectedText(): String {
        val cal = Calendar.getInstance()
        cal.set(selectedYear(), selectedMonth() - 1, selectedDay(), 0, 0, 0)
        return getDateFormat().format(cal.time) + " 00:00"
    }
}
