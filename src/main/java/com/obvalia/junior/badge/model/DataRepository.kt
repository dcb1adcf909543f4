/*
 * Wraps HttpTaskBuilder so a caller issues a request in one call, passing a path suffix, JSON
 * params, an optional lifecycle owner and a finish listener.
 */
package com.obvalia.junior.badge.model

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject

object DataRepository {
    fun getData(
        owner: LifecycleOwner? = null,
        suffix: String,
        param: JSONObject?,
        listener: HttpTask.Listener
    ) {
        // The builder's finish callback is forwarded unchanged to the caller's listener.
        HttpTaskBuilder(suffix)
            .putParams(param)
            .setLifecycleOwner(owner)
            .setListener { listener.onTaskFinish(it) }
            .build()
    }
}
