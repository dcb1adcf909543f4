/*
 * Schedule entry pairing a teacher's id, avatar and name with a title and a stamp.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class ScheduleItem(
    val teaid: Long?,
    var stamp: Long = 0,
    var avatar: String?,
    var teachername: String?,
    var title: String?,
) : GsonParseData
