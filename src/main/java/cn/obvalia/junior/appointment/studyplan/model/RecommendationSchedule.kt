/*
 * Recommended schedule with titles, a background image, an edit route and an optional ScheduleItem
 * list; bindsource is its only non-nullable field.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class RecommendationSchedule(
    val CloseChans: Int?,
    val backgroudimg: String?,
    val title: String?,
    val edittitle: String?,
    val agreetitle: String?,
    val editroute: String?,
    val bindsource: Int,
    val items: ArrayList<ScheduleItem>?
) : GsonParseData
