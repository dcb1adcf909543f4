/*
 * Feedback option carrying an id, mutable text and a selection flag.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class Feedback(
    val id: Int?,
    var text: String?,
    var select: Boolean = false
) : GsonParseData {
}
