package com.rendavel.junior.operation

import android.content.Context
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * Finds the kid's next lesson that is about to start, for the enter-classroom prompt.
 */
object ScheduleNearOperation {

    /**
     * When the server names a lesson near its start, the listener gets its lesson id, class id,
     * start time (seconds), course type and kid. Nothing is heard otherwise.
     */
    fun checkNearSchedule(
        context: Context?,
        listener: (lessonId: Long, classId: Long, startTime: Long, courseType: CourseType, kid: Long) -> Unit
    ) {
        HttpTaskBuilder("/kidapi/ugc/curriculum/lesson/near")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                val ent = if (task.result.success) task.result.data?.optJSONObject("ent") else null
                if (ent != null && ent.optLong("lessonid") != 0L) {
                    listener(
                        ent.optLong("lessonid"),
                        ent.optLong("classid"),
                        ent.optLong("starttime"),
                        CourseType.fromValue(ent.optInt("ctype")),
                        ent.optLong("kid")
                    )
                }
            }
            .build()
    }
}
