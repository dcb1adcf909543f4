package com.rendavel.profile.operation

import android.content.Context
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject

/**
 * The class room a teacher is holding now, shown on the junior teacher profile.
 */
object ClassRoomInfoOperation {

    /**
     * The callback gets the reply's "ent" object on success (its "data" holds the room: roomid,
     * cid, uid, url, leveltext; "msg" a text for an empty room), or an object with only "msg" (the
     * error message) on failure.
     */
    fun getClassRoomInfo(context: Context?, uid: Long, callback: (JSONObject?) -> Unit) {
        HttpTaskBuilder("/ugc/interactclass/classroom/teacher/current")
            .putParam("uid", uid)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                if (task.result.success) {
                    callback(task.result.data?.optJSONObject("ent"))
                } else {
                    val failure = JSONObject()
                    failure.put("msg", task.result.errorMessage ?: "")
                    callback(failure)
                }
            }
            .build()
    }
}
