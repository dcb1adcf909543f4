/*
 * Teacher summary with nullable id, name and avatar fields.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class Teacher(
    val teaid: Long?,
    val name: String?,
    val avatar: String?,
) : GsonParseData
