/*
 * Carries a teacher's avatar and name as a GsonParseData record.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class TeacherInfor(
    val avatar: String,
    val name: String
) : GsonParseData
