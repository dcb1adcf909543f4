/*
 * Writes an event into the device calendar after asking for permission to read and write it.
 * addEvent checks the activity, requests both calendar permissions through PermissionUtil, and
 * calls writeEvent only when they are granted; writeEvent's Boolean becomes the callback's answer.
 * writeEvent picks the first calendar the provider lists and inserts the event row. If an alert is
 * asked for, it then inserts a reminder row tied to the new event's id. Any exception while
 * writing turns into false.
 */
package com.obvalia.baselogic.calendar

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.provider.CalendarContract
import com.obvalia.baselogic.utils.permission.PermissionUtil
import java.util.TimeZone

/**
 * Writes an event (with an optional weekly repeat and a reminder) into the device calendar,
 * asking for the calendar permissions first. The callback gets whether the event was written.
 */
object CalendarUtil {

    /**
     * repeat: 0 none, 1 daily, 2 weekly, 3 monthly; times: how many occurrences (0 = unbounded);
     * alert: minutes before the start to remind (negative = no reminder). Times are epoch ms.
     */
    fun addEvent(
        activity: Activity?,
        title: String?,
        note: String?,
        location: String?,
        start: Long,
        end: Long,
        repeat: Int,
        times: Int,
        alert: Int,
        callback: (Boolean) -> Unit
    ) {
        // With no activity there is nothing to ask permissions from, so the caller hears false at
        // once.
        if (activity == null) {
            callback(false)
            return
        }
        // A refused permission short-circuits the &&, so writeEvent never runs without both
        // permissions.
        PermissionUtil.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            { granted ->
                callback(granted && writeEvent(activity, title, note, location, start, end, repeat, times, alert))
            })
    }

    private fun writeEvent(
        activity: Activity, title: String?, note: String?, location: String?,
        start: Long, end: Long, repeat: Int, times: Int, alert: Int
    ): Boolean {
        return try {
            val resolver = activity.contentResolver
            // Only the first row's id is read; an empty or null cursor gives -1, which ends the
            // write with false.
            val calendarId = resolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null
            )?.use { if (it.moveToFirst()) it.getLong(0) else -1L } ?: -1L
            if (calendarId < 0) {
                return false
            }
            val values = ContentValues()
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            values.put(CalendarContract.Events.TITLE, title ?: "")
            values.put(CalendarContract.Events.DESCRIPTION, note ?: "")
            values.put(CalendarContract.Events.EVENT_LOCATION, location ?: "")
            values.put(CalendarContract.Events.DTSTART, start)
            // The provider needs a time zone for every event; the device's default is used, and
            // start and end stay absolute epoch instants.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            val freq = when (repeat) {
                1 -> "DAILY"
                2 -> "WEEKLY"
                3 -> "MONTHLY"
                else -> null
            }
            // Recurring events take a DURATION instead of DTEND. E.g. repeat 2, times 4 and a span
            // of 5,400,000 ms give RRULE "FREQ=WEEKLY;COUNT=4" and DURATION "PT90M"; an end before
            // the start gives "PT0M".
            if (freq != null) {
                values.put(CalendarContract.Events.RRULE, "FREQ=$freq" + if (times > 0) ";COUNT=$times" else "")
                values.put(CalendarContract.Events.DURATION, "PT${maxOf(0L, (end - start) / 60000)}M")
            } else {
                values.put(CalendarContract.Events.DTEND, end)
            }
            val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
            if (alert >= 0) {
                val reminder = ContentValues()
                // The new event's id is the last segment of the returned uri. The reminder's
                // insert result is not checked, so the call still answers true after the event row
                // is written.
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
                reminder.put(CalendarContract.Reminders.MINUTES, alert)
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
