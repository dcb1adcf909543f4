/*
 * Fills a JSON parameter object for the curriculum-detail endpoint and builds an HTTP task from
 * it. The task is tied to the given lifecycle owner, and the caller's listener receives the raw
 * result without any parsing here.
 */
package com.obvalia.course.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.course.Channel
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONException
import org.json.JSONObject

object CourseOperation2 {
    fun loadCurriculumDetail(
        lifecycleOwner: LifecycleOwner,
        sid: Long,
        channel: Channel,
        kid: Long,
        clid: Long,
        listener: HttpTask.Listener?
    ) {
        val json = JSONObject()
        // Any JSONException is caught and ignored, so the task is built with whatever keys were
        // added before it.
        try {
            json.put("kid", kid)
            json.put("channel", channel.value)
            json.put("sid", sid)
            json.put("version", 2)
            // clid is sent only when positive, so 0 or a negative value leaves the key out
            // entirely.
            if (clid > 0) {
                json.put("clid", clid)
            }
        } catch (ignored: JSONException) {
        }
        HttpTaskBuilder("/ugc/curriculum/detail")
            .putParams(json)
            .setListener(listener)
            .setLifecycleOwner(lifecycleOwner)
            .build()
    }
}
