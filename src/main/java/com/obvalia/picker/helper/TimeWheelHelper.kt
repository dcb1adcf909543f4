/*
 * Drives a date and time picker built from four wheels: day, AM/PM, hour and minute. The wheels
 * are bounded by a start and end time that BaseWheelHelper holds. initWheels must run first. It
 * binds the wheels, registers them in the shared wheel list, fills each adapter for the given
 * calendar and attaches listeners. Each listener narrows the wheels to its right when the chosen
 * day, half of the day or hour touches an edge of the range, then fires the selection callback.
 * The fields selectedTime and isAm carry the chosen day and half of the day between listeners, and
 * getSelectedText combines them with the wheels' current items.
 */
package com.obvalia.picker.helper

import android.view.View
import com.obvalia.picker.R
import com.obvalia.picker.adapter.ArrayWheelAdapter
import com.obvalia.picker.adapter.DayWeekAdapter
import com.obvalia.picker.adapter.NumericWheelAdapter
import com.obvalia.picker.view.WheelView
import java.util.Calendar
import java.util.Date

internal class TimeWheelHelper : BaseWheelHelper() {
    /**
     * All four wheels are lateinit and bound in initWheels, so any listener setup or
     * getSelectedText call before initWheels throws UninitializedPropertyAccessException.
     */
    private lateinit var dateWeekWheel: WheelView
    private lateinit var ampmWheel: WheelView
    private lateinit var hourWheel: WheelView
    private lateinit var minuteWheel: WheelView
    /**
     * In half-hour mode, minuteStart (0) and halfHour (30) are the only two items on the minute
     * wheel.
     */
    private var minuteStart: Int = 0
    private val halfHour = 30

    /**
     * True while the morning half is chosen. In 24-hour mode it stays true, so the hour listener
     * and getSelectedText use hour values as they are instead of adding 12.
     */
    private var isAm = true
    /**
     * Millis of the day chosen on the day wheel. It starts as the calendar's time, and the day
     * listener later sets it to whole days past startTime; code reads it only through isSameDay.
     */
    private var selectedTime = 0L

    /**
     * Loaded from resources in initWheels. Adapter items are compared with these strings to derive
     * isAm, so AM/PM labels must be built from them.
     */
    private lateinit var amText: String
    private lateinit var pmText: String

    // The range and wheels live in BaseWheelHelper behind its getters.
    @get:JvmName("startTimeBound") private val startTime get() = getStartTime()
    @get:JvmName("endTimeBound") private val endTime get() = getEndTime()
    @get:JvmName("startDateBound") private val startDate get() = getStartDate()
    @get:JvmName("startHourBound") private val startHour get() = getStartHour()
    @get:JvmName("endHourBound") private val endHour get() = getEndHour()
    @get:JvmName("startMinuteBound") private val startMinute get() = getStartMinute()
    @get:JvmName("endMinuteBound") private val endMinute get() = getEndMinute()
    @get:JvmName("wheelViewsBound") private val wheelViews get() = getWheelViews()
    @get:JvmName("selectTimeCallbackBound") private val selectTimeCallback get() = getSelectTimeCallback()
    @get:JvmName("timeFormatBound") private val timeFormat get() = getDateFormat()

    private fun startOfDay(time: Long): Long {
        // Drops the milliseconds first, because Calendar.set with six fields leaves MILLISECOND
        // unchanged. For example, 10:15:30.750 becomes 10:15:30.000 and then local midnight
        // 00:00:00.000.
        val timeMs = time / 1000 * 1000
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeMs
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
        return cal.timeInMillis
    }

    /**
     * Pads to two digits, for example 7 gives "07" and 12 gives "12".
     */
    private fun Int.doubleChar(): String {
        return if (this < 10) "0$this" else "$this"
    }

    /**
     * Compares local midnights in the default time zone, so 00:10 and 23:50 of the same date count
     * as the same day.
     */
    private fun Long.isSameDay(time: Long): Boolean {
        return startOfDay(this) == startOfDay(time)
    }

    private fun formatDate(currentTime: Long): String {
        // Formats with whatever pattern getDateFormat supplies; getSelectedText appends hour and
        // minute separately.
        return timeFormat.format(Date(currentTime))
    }

    // Number of whole days between startDate and the given time
    private fun Long.dayIndex() = ((this - startDate) / 86400000L).toInt()
    /**
     * Goes through the Calendar's Date millis so both receivers share one formula.
     */
    private fun Calendar.dayIndex() = time.time.dayIndex()

    /**
     * Ignores the requested flag; each wheel's cyclic setting is fixed inside initWheels.
     */
    override fun setCyclic(isCyclic: Boolean) {

    }

    /**
     * calendar supplies the initial selection, is24Hour hides the AM/PM wheel, and isHalfHour
     * limits minutes to 0 and 30. The labels are read first because adapters and listeners below
     * compare against them.
     */
    fun initWheels(rootView: View, calendar: Calendar, is24Hour: Boolean, isHalfHour: Boolean) {
        amText = rootView.context.getString(R.string.am)
        pmText = rootView.context.getString(R.string.pm)

        val now = calendar.time.time
        val hours = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        dateWeekWheel = rootView.findViewById(R.id.dateWeek) as WheelView
        ampmWheel = rootView.findViewById(R.id.ampm) as WheelView
        hourWheel = rootView.findViewById(R.id.hour) as WheelView
        minuteWheel = rootView.findViewById(R.id.minute) as WheelView

        // Appended left to right into the shared base list; each call appends again.
        wheelViews.add(dateWeekWheel)
        wheelViews.add(ampmWheel)
        wheelViews.add(hourWheel)
        wheelViews.add(minuteWheel)

        // The day wheel lists days from startTime to endTime, and its first item is the day at
        // index calendar.dayIndex().
        dateWeekWheel.adapter = DayWeekAdapter(startTime, endTime)
        dateWeekWheel.currentItem = calendar.dayIndex()
        selectedTime = calendar.time.time
        dateWeekWheel.isCyclic = false //不能循环滚动
        ampmWheel.visibility = if (is24Hour) View.GONE else View.VISIBLE
        ampmWheel.isCyclic = false

        if (!is24Hour) {
            // Derived from the 24-hour value: 11 gives AM, 12 gives PM.
            isAm = hours < 12
            // Chooses between four cases: the whole range inside one day, the initial day equal to
            // the start day, equal to the end day, or a full day in between. The day listener
            // repeats this order for the chosen day.
            if (startTime.isSameDay(endTime)) {
                // In 12-hour mode the hour wheel shows hours within a half, so PM values are the
                // hour of day minus 12. For example, with 09:00–15:00 and hours 14, both labels
                // appear, PM is chosen and the wheel shows 0..3.
                if (endHour < 12) {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText))
                    ampmWheel.currentItem = 0
                    hourWheel.adapter = NumericWheelAdapter(startHour, endHour)
                } else {
                    if (startHour >= 12) {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(pmText))
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(startHour - 12, endHour - 12)
                    } else {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                        ampmWheel.currentItem = if (hours >= 12) 1 else 0
                        hourWheel.adapter = if (hours >= 12) NumericWheelAdapter(0, endHour - 12) else NumericWheelAdapter(startHour, 11)
                    }
                }
                // Item is an offset from the wheel's first value. In the example above 14 - 12 = 2
                // gives value 2. With startHour 13 and hours 15, 15 - 13 = 2 lands on value 3 of
                // the 1..11 wheel.
                hourWheel.currentItem = if (hours >= 12 && startHour < 12) hours - 12 else hours - startHour
            } else if (startTime.isSameDay(now)) {
                if (startHour >= 12) {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(pmText))
                    hourWheel.adapter = NumericWheelAdapter(startHour - 12, 11)
                    hourWheel.currentItem = hours - startHour
                } else {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                    if (hours >= 12) {
                        ampmWheel.currentItem = 1
                        hourWheel.adapter = NumericWheelAdapter(0, 11)
                        hourWheel.currentItem = hours - 12
                    } else {
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(startHour, 11)
                        hourWheel.currentItem = hours - startHour
                    }

                }
            } else if (endTime.isSameDay(now)) {
                if (endHour < 12) {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText))
                    hourWheel.adapter = NumericWheelAdapter(0, endHour)
                } else {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                    ampmWheel.currentItem = if (hours >= 12) 1 else 0
                    if (hours >= 12) {
                        ampmWheel.currentItem = 1
                        hourWheel.adapter = NumericWheelAdapter(0, endHour - 12)
                    } else {
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(0, 11)
                    }
                }
                hourWheel.currentItem = if (hours >= 12) hours - 12 else hours
            } else {
                ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                ampmWheel.currentItem = if (hours >= 12) 1 else 0
                hourWheel.adapter = NumericWheelAdapter(0, 11)
                hourWheel.currentItem = if (hours >= 12) hours - 12 else hours
            }
        } else {
            // In 24-hour mode wheel values are hours of the day. The item is offset by startHour
            // only where the wheel begins at startHour.
            isAm = true
            if (startTime.isSameDay(endTime)) {
                hourWheel.adapter = NumericWheelAdapter(startHour, endHour)
                hourWheel.currentItem = hours - startHour
            } else if (startTime.isSameDay(now)) {
                hourWheel.adapter = NumericWheelAdapter(startHour, 23)
                hourWheel.currentItem = hours - startHour
            } else if (endTime.isSameDay(now)) {
                hourWheel.adapter = NumericWheelAdapter(0, endHour)
                hourWheel.currentItem = hours
            } else {
                hourWheel.adapter = NumericWheelAdapter(0, 23)
                hourWheel.currentItem = hours
            }
        }

        // Half-hour mode shows the first item whatever the calendar's minute is. The hour listener
        // skips minute rebuilding here, so minute bounds are not applied.
        if (isHalfHour) {
            minuteWheel.adapter = ArrayWheelAdapter(arrayListOf(minuteStart, halfHour))
            minuteWheel.currentItem = 0
            minuteWheel.isCyclic = false
        } else {
            // Minutes are narrowed only at the start hour or end hour of a bounded day. For
            // example, with 09:20–15:40 and hours 9, the wheel shows 20..59 and item minute - 20.
            minuteWheel.isCyclic = true
            if (startTime.isSameDay(endTime)) {
                if (startHour == endHour) {
                    minuteWheel.adapter = NumericWheelAdapter(startMinute, endMinute)
                    minuteWheel.currentItem = minute - startMinute
                } else if (hours == startHour) {
                    minuteWheel.adapter = NumericWheelAdapter(startMinute, 59)
                    minuteWheel.currentItem = minute - startMinute
                } else if (hours == endHour) {
                    minuteWheel.adapter = NumericWheelAdapter(0, endMinute)
                    minuteWheel.currentItem = minute
                } else {
                    minuteWheel.adapter = NumericWheelAdapter(0, 59)
                    minuteWheel.currentItem = minute
                }
            } else if (startTime.isSameDay(now)) {
                if (hours == startHour) {
                    minuteWheel.adapter = NumericWheelAdapter(startMinute, 59)
                    minuteWheel.currentItem = minute - startMinute
                } else {
                    minuteWheel.adapter = NumericWheelAdapter(0, 59)
                    minuteWheel.currentItem = minute
                }
            } else if (endTime.isSameDay(now)) {
                if (hours == endHour) {
                    // The wheel starts at 0 in both branches, so the item equals the minute.
                    minuteWheel.adapter = NumericWheelAdapter(0, endMinute)
                } else {
                    minuteWheel.adapter = NumericWheelAdapter(0, 59)
                }
                minuteWheel.currentItem = minute
            } else {
                minuteWheel.adapter = NumericWheelAdapter(0, 59)
                minuteWheel.currentItem = minute
            }
        }

        // Adds whole days to startTime, so selectedTime keeps startTime's time of day; only its
        // date matters to isSameDay. The listener rebuilds the AM/PM and hour wheels for the new
        // day but leaves the minute wheel as it is.
        dateWeekWheel.setOnItemSelectedListener { index ->
            selectedTime = (index * 86400000L + startTime)
            if (is24Hour) {
                if (startTime.isSameDay(endTime)) {
                    hourWheel.adapter = NumericWheelAdapter(startHour, endHour)
                } else if (startTime.isSameDay(selectedTime)) {
                    hourWheel.adapter = NumericWheelAdapter(startHour, 23)
                } else if (endTime.isSameDay(selectedTime)) {
                    hourWheel.adapter = NumericWheelAdapter(0, endHour)
                } else {
                    hourWheel.adapter = NumericWheelAdapter(0, 23)
                }
            } else {
                if (startTime.isSameDay(endTime)) {
                    if (endHour < 12) {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText))
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(startHour, endHour)
                    } else {
                        if (startHour >= 12) {
                            ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(pmText))
                            ampmWheel.currentItem = 0
                            hourWheel.adapter = NumericWheelAdapter(startHour - 12, endHour - 12)
                        } else {
                            ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                            // Reads the AM/PM wheel's current item after the adapter swap to pick
                            // which half's hours to show.
                            hourWheel.adapter = if (ampmWheel.currentItem == 1) NumericWheelAdapter(0, endHour - 12) else NumericWheelAdapter(startHour, 11)
                        }
                    }
                } else if (selectedTime.isSameDay(startTime)) {
                    if (startHour >= 12) {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(pmText))
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(startHour - 12, 11)
                    } else {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                        if (ampmWheel.currentItem == 1) {
                            hourWheel.adapter = NumericWheelAdapter(0, 11)
                        } else {
                            hourWheel.adapter = NumericWheelAdapter(startHour, 11)
                            // hours is the initial calendar hour captured by the closure, not the
                            // hour shown now. With startHour 8 and hours 10 the item is 2;
                            // otherwise the listener falls back to the first hour.
                            hourWheel.currentItem = if (hours > startHour && hours < 12) {
                                hours - startHour
                            } else {
                                0
                            }
                        }
                    }
                } else if (selectedTime.isSameDay(endTime)) {
                    if (endHour < 12) {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText))
                        ampmWheel.currentItem = 0
                        hourWheel.adapter = NumericWheelAdapter(0, endHour)
                    } else {
                        ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                        if (ampmWheel.currentItem == 1) {
                            hourWheel.adapter = NumericWheelAdapter(0, endHour - 12)
                        } else {
                            hourWheel.adapter = NumericWheelAdapter(0, 11)
                        }
                    }
                } else {
                    ampmWheel.adapter = ArrayWheelAdapter(arrayListOf(amText, pmText))
                    hourWheel.adapter = NumericWheelAdapter(0, 11)
                }
                // Recomputed from the label now shown, since a one-label adapter forces AM or PM
                // whatever was chosen before.
                isAm = ampmWheel.adapter.getItem(ampmWheel.currentItem) == amText
            }

            selectTimeCallback?.onTimeSelected()
        }

        // Index 0 means AM in every branch that tests it. Those branches apply only when both
        // labels are present, which the surrounding startHour and endHour checks ensure.
        ampmWheel.setOnItemSelectedListener { index ->
            isAm = ampmWheel.adapter.getItem(index) == amText
            // When start and end fall on the same day, the hour range only changes if that day
            // spans both AM and PM.
            if (startTime.isSameDay(endTime)) {
                if (startHour < 12 && endHour >= 12) {
                    hourWheel.adapter = if (index == 0) NumericWheelAdapter(startHour, 11) else NumericWheelAdapter(0, endHour - 12)
                }
            } else {
                if (selectedTime.isSameDay(startTime)) {
                    if (startHour < 12) {
                        if (index == 0) {
                            hourWheel.adapter = NumericWheelAdapter(startHour, 11)
                        } else {
                            hourWheel.adapter = NumericWheelAdapter(0, 11)
                        }
                    } else {
                        // A start day beginning at or after noon has only the PM label, so the
                        // hours run from startHour - 12 to 11.
                        hourWheel.adapter = NumericWheelAdapter(startHour - 12, 11)
                    }
                } else if (selectedTime.isSameDay(endTime)) {
                    if (endHour < 12) {
                        hourWheel.adapter = NumericWheelAdapter(0, endHour)
                    } else {
                        if (index == 0) {
                            hourWheel.adapter = NumericWheelAdapter(0, 11)
                        } else {
                            hourWheel.adapter = NumericWheelAdapter(0, endHour - 12)
                        }
                    }
                } else {
                    hourWheel.adapter = NumericWheelAdapter(0, 11)
                }
            }

            selectTimeCallback?.onTimeSelected()
        }

        // Turns the wheel value back into an hour of the day, so PM value 3 gives 15. It relies on
        // isAm having been updated by the AM/PM or day listener before the hour changes.
        hourWheel.setOnItemSelectedListener { index ->
            val value = hourWheel.adapter.getItem(index) as Int
            val hour = if (is24Hour || isAm) value else value + 12
            if (!isHalfHour) {
                // Mirrors the minute narrowing in initWheels, but only adapters change here and
                // the minute item is not reset.
                if (startTime.isSameDay(endTime)) {
                    val hourOfDay = hour
                    if (startHour == endHour) {
                        minuteWheel.adapter = NumericWheelAdapter(startMinute, endMinute)
                    } else if (hourOfDay == startHour) {
                        minuteWheel.adapter = NumericWheelAdapter(startMinute, 59)
                    } else if (hourOfDay == endHour) {
                        minuteWheel.adapter = NumericWheelAdapter(0, endMinute)
                    } else {
                        minuteWheel.adapter = NumericWheelAdapter(0, 59)
                    }
                } else if (startTime.isSameDay(selectedTime)) {
                    if (hour == startHour) {
                        minuteWheel.adapter = NumericWheelAdapter(startMinute, 59)
                    } else {
                        minuteWheel.adapter = NumericWheelAdapter(0, 59)
                    }
                } else if (endTime.isSameDay(selectedTime)) {
                    if (hour == endHour) {
                        minuteWheel.adapter = NumericWheelAdapter(0, endMinute)
                    } else {
                        minuteWheel.adapter = NumericWheelAdapter(0, 59)
                    }
                } else {
                    minuteWheel.adapter = NumericWheelAdapter(0, 59)
                }
            }

            selectTimeCallback?.onTimeSelected()
        }

        // Minute changes need no rebuilding of other wheels, so this only notifies.
        minuteWheel.setOnItemSelectedListener { index ->
            selectTimeCallback?.onTimeSelected()
        }
    }

    /**
     * Always returns a non-null string: the formatted day, a space, then the hour and minute on a
     * 24-hour clock. For example, isAm false with hour value 3 and minute 5 gives the date
     * followed by "15:05".
     */
    fun getSelectedText(): String? {
        val sb = StringBuilder()
        // Rebuilt from the day wheel's index rather than from selectedTime, using the same
        // whole-day offset from startTime.
        val time = dateWeekWheel.currentItem * 86400000L + startTime
        val hour = hourWheel.adapter.getItem(hourWheel.currentItem) as Int
        // In half-hour mode the items are the Ints 0 and 30, so the same cast serves both minute
        // adapters.
        val minute = minuteWheel.adapter.getItem(minuteWheel.currentItem) as Int


        sb.append(formatDate(time))
            .append(" ")
            .append((if (isAm) hour else hour + 12).doubleChar())
            .append(":")
            .append(minute.doubleChar())

        return sb.toString()
    }
}
