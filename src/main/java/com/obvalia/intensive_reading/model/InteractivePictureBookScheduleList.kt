/*
 * Queries bookable slots for one course and collects the distinct day each parsed slot falls on,
 * so slots can be listed by day and ordered by clock time. A booking marks the matching slots held
 * in place.
 */
package com.obvalia.intensive_reading.model

import com.obvalia.talk.baseservice.query.QueryList
import com.obvalia.utils.TimeUtil
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar

class InteractivePictureBookScheduleList(val courseId: Long = 0): QueryList<InteractivePictureBookSchedule>() {
    private val days = ArrayList<Long>()

    override fun clear() {
        super.clear()
        days.clear()
    }

    /**
     * Sorts and returns the internal list itself; when no slot was parsed it adds the start of
     * today, which stays until clear.
     */
    fun days(): ArrayList<Long> {
        days.sort()
        if (days.isEmpty()) {
            days.add(TimeUtil.truncateToDay(Calendar.getInstance().timeInMillis))
        }
        return days
    }

    override fun fillQueryBody(jsonObject: JSONObject?) {
        super.fillQueryBody(jsonObject)
        jsonObject?.put("kid", courseId)
    }

    fun getByDay(beginningOfDay: Long): java.util.ArrayList<InteractivePictureBookSchedule> {
        val arr = java.util.ArrayList<InteractivePictureBookSchedule>()
        for (item in mItems) {
            if (item.dayBeginning == beginningOfDay) {
                arr.add(item)
            }
        }
        // Orders by hour times 100 plus minute in the default time zone; for example, 9:05 is 905
        // and 14:30 is 1430.
        arr.sortWith { item1, item2 ->
            val cal1: Calendar = Calendar.getInstance()
            cal1.timeInMillis = item1.mStamp * 1000L
            val clockTime1 = cal1[Calendar.HOUR_OF_DAY] * 100 + cal1[Calendar.MINUTE]

            val cal2: Calendar = Calendar.getInstance()
            cal2.timeInMillis = item2.mStamp * 1000L
            val clockTime2 = cal2[Calendar.HOUR_OF_DAY] * 100 + cal2[Calendar.MINUTE]
            clockTime1 - clockTime2
        }
        return arr
    }

    /**
     * Null is ignored; every slot with the same stamp as the choice is marked held, not only the
     * choice itself.
     */
    fun updateScheduleStatus(choice: InteractivePictureBookSchedule?) {
        choice ?: return
        val list = ArrayList<InteractivePictureBookSchedule>()
        for (item in mItems) {
            if (item.mStamp == choice.mStamp) {
                list.add(item)
            }
        }
        for (item in list) {
            item.mIsHold = true
        }
    }

    override fun parseItem(jsonObject: JSONObject): InteractivePictureBookSchedule {
        val schedule = InteractivePictureBookSchedule.parse(jsonObject)
        // Only unseen days are added, so each day appears once.
        if (!days.contains(schedule.dayBeginning)) {
            days.add(schedule.dayBeginning)
        }
        return schedule
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/interactclass/classroomtime/canhold/list"
    }
}
