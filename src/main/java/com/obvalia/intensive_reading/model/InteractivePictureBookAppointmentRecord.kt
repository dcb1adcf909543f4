/*
 * Holds one progress entry with a stamp, finished and open flags and a text label, built from JSON
 * by parse or from fixed sample data by mockRecord.
 */
package com.obvalia.intensive_reading.model

import androidx.annotation.Nullable
import org.json.JSONObject
import java.util.ArrayList

data class InteractivePictureBookAppointmentRecord(
    val stamp: Long,
    val isFinished: Boolean,
    val isOpen: Boolean,
    val content: String?
) {
    companion object {
        /**
         * Builds eight sample entries stamped with the current time in seconds, except the last
         * two, which are stamped zero; the first two are finished and the first four are open.
         */
        fun mockRecord(): ArrayList<InteractivePictureBookAppointmentRecord> {
            return ArrayList<InteractivePictureBookAppointmentRecord>().apply {
                val currentTime = System.currentTimeMillis() / 1000
                add(InteractivePictureBookAppointmentRecord(currentTime, true, true, "第一节"))
                add(InteractivePictureBookAppointmentRecord(currentTime, true, true, "第二节"))
                add(InteractivePictureBookAppointmentRecord(currentTime, false, true, "第三节"))
                add(InteractivePictureBookAppointmentRecord(currentTime, false, true, "第四节"))
                add(InteractivePictureBookAppointmentRecord(currentTime, false, false, "第五节"))
                add(InteractivePictureBookAppointmentRecord(currentTime, false, false, "第六节"))
                add(InteractivePictureBookAppointmentRecord(0, false, false, "第七节"))
                add(InteractivePictureBookAppointmentRecord(0, false, false, "第八节"))
            }
        }

        @Nullable
        fun parse(jsonObject: JSONObject?): InteractivePictureBookAppointmentRecord? {
            jsonObject ?: return null
            val stamp = jsonObject.optLong("stamp")
            val isFinished = jsonObject.optBoolean("isfinish")
            val isOpen = jsonObject.optBoolean("isopen")
            val content = jsonObject.optString("content")
            return InteractivePictureBookAppointmentRecord(stamp, isFinished, isOpen, content)
        }
    }
}
