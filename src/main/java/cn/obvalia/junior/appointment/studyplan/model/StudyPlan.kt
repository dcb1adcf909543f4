/*
 * Teacher-linked study plan: schedule id and stamp default to 0, title is non-null, and
 * Lessonschedulelist holds optional StudyPlanItem entries.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class StudyPlan(
    val schedule_id: Long = 0,
    var Schedulestamp: Long = 0,
    val Teaid: Long?,
    var name: String?,
    var avatar: String?,
    val Lessonschedulelist: List<StudyPlanItem>?,
    val title: String
) : GsonParseData
