/*
 * Holds one teacher's schedule entry; name and avatar are mutable, and Beginstamp defaults to 0.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class TeacherSchedule(
    val Teaid: Long?,
    val Beginstamp: Long = 0,
    var name: String?,
    var avatar: String?,
    val checkalert: Boolean = false
) : GsonParseData
