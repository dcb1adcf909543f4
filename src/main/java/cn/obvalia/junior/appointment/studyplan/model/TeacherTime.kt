/*
 * Groups a replaceable list of time items under one fixed start stamp.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.obvalia.talk.baseservice.data.GsonParseData
import java.util.ArrayList

data class TeacherTime(
    val startexecstamp: Long,
    var items: ArrayList<TeacherTimeItem>
) : GsonParseData
