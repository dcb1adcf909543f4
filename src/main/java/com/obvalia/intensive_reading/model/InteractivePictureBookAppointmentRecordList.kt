/*
 * Queries progress entries for one course: the course id is put into the request body as kid, and
 * each returned object is turned into an entry by the record parser.
 */
package com.obvalia.intensive_reading.model

import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONObject

class InteractivePictureBookAppointmentRecordList(val courseId: Long = 0): QueryList<InteractivePictureBookAppointmentRecord>() {
    override fun fillQueryBody(jsonObject: JSONObject?) {
        super.fillQueryBody(jsonObject)
        jsonObject?.put("kid", courseId)
    }

    override fun parseItem(jsonObject: JSONObject): InteractivePictureBookAppointmentRecord? {
        return InteractivePictureBookAppointmentRecord.parse(jsonObject)
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/interactclass/classroomtime/audition/progress"
    }
}
