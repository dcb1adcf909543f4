/*
 * Queries the booked appointments for one course, adds the course id to the request body, and
 * parses each item with the appointment parser while tracking the earliest start stamp. The
 * request start is stamped when the URL suffix is read, and the elapsed time is logged when the
 * query finishes, so the suffix must be read before the finish callback. Server config supplies
 * the cancel and enter-button windows.
 */
package com.obvalia.intensive_reading.model

import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONObject

class InteractivePictureBookAppointmentList(val courseId: Long = 0): QueryList<InteractivePictureBookAppointment>() {
    var startRequestTime: Long = 0
    private val days = ArrayList<Long>()
    var cancelTimeDuration: Int = 0
        private set
    var latestClassStamp:Long = 0
        private set
    var showEnterButtonTimeDuration: Int = 0
        private set

    override fun clear() {
        super.clear()
        days.clear()
    }

    override fun fillQueryBody(jsonObject: JSONObject?) {
        super.fillQueryBody(jsonObject)
        jsonObject?.put("kid", courseId)
    }

    fun getItems():ArrayList<InteractivePictureBookAppointment>{
        // Returns a copy, so callers can change it without touching the list's own items.
        return ArrayList(mItems)
    }

    override fun getQueryUrlSuffix(): String {
        startRequestTime = System.currentTimeMillis()
        return "/ugc/interactclass/classroomtime/hold/list"
    }

    override fun notifyQueryFinish(success: Boolean, errMsg: String?) {
        super.notifyQueryFinish(success, errMsg)

        val param = Param()
        param.put("elapsed", System.currentTimeMillis() - startRequestTime)

        if (!success) {
            param.put("status", 0)
            param.put("error", errMsg ?: "server error")
        } else {
            param.put("status", 200)
        }
        TKLog.reportParamAlt(Constants.SUB_TYPE_9151, param)

    }

    override fun parseExtension(jsonObject: JSONObject?) {
        val jsonConfig = jsonObject?.optJSONObject("config")
        cancelTimeDuration = jsonConfig?.optInt("cancancelsecond") ?: 0
        showEnterButtonTimeDuration = jsonConfig?.optInt("canentryclassroomsecond") ?: 0
    }

    override fun refresh() {
        latestClassStamp = 0L
        super.refresh()
    }

    override fun parseItem(jsonObject: JSONObject): InteractivePictureBookAppointment? {
        val preview = InteractivePictureBookAppointment.parse(jsonObject)
        preview?.run {
            // Zero means no stamp yet, so the first item sets it; for example, stamps 1700 then
            // 1500 leave 1500.
            latestClassStamp = if (latestClassStamp == 0L) {
                mStartTime
            } else {
                minOf(latestClassStamp, mStartTime)
            }
        }
        return preview
    }
}
