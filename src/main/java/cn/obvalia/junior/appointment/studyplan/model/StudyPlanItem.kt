package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

/**
 * Holdstamp alone defaults to zero; the three text fields may be null.
 */
data class StudyPlanItem(
    val Holddesc: String?,
    val Tododesc: String?,
    val Todoroute: String?,
    var Holdstamp: Long = 0
) : GsonParseData
