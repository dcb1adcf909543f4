/*
 * Describes one time slot for a teacher peer; select and scheduleTime can change, while startstamp
 * and peer cannot.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class TeacherTimeItem(
    /**
     * 是否排课
     */
    var select: Boolean,
    /**
     * 排课开始时间
     */
    val startstamp: Long,
    /**
     * 排课时间
     */
    var scheduleTime: Long,
    /**
     * teacher ucid
     */
    val peer: Long
) : GsonParseData
