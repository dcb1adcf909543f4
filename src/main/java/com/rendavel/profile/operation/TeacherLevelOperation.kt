package com.rendavel.profile.operation

import android.content.Context
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.rendavel.profile.R

/**
 * A teacher's level (global build): the profile shows a level icon when the teacher has one.
 */
object TeacherLevelOperation {

    fun interface OnGetLevelIcon {
        /** resId is the icon's drawable, or 0 when the teacher has no level. */
        fun onLevelIcon(resId: Int)
    }

    fun getLevelIcon(context: Context?, region: Int, uid: Long, listener: OnGetLevelIcon?) {
        HttpTaskBuilder("/userinfo/teacher/level/get")
            .putParam("uid", uid)
            .putParam("region", region)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                if (task.result.success) {
                    val level = task.result.data?.optJSONObject("ent")?.optInt("level") ?: 0
                    listener?.onLevelIcon(if (level > 0) R.drawable.profile_teacher_level else 0)
                }
            }
            .build()
    }
}
