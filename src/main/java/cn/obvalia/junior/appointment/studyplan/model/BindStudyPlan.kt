/*
 * Carries parsed study plan binding data: a recommendation id, two show flags, a reason list and
 * schedule info, all nullable.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class BindStudyPlan(
    val recommendid: Long?,
    val showreason: Boolean?,
    val showschedule: Boolean?,
    val reasonlist: ArrayList<Feedback>?,
    val scheduleinfo: RecommendationSchedule?
) : GsonParseData
