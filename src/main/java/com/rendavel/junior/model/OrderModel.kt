/*
 * Requests the curriculum guide endpoint at construction, either as a standalone task with a
 * timeout of 10 or added to a session builder's routine, and passes the resulting HttpTask to
 * result.
 */
package com.rendavel.junior.model

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import org.json.JSONObject

class OrderModel(builder: QueryRoutineSession.Companion.Builder?, result: (HttpTask) -> Unit) {

    init {
        // Sent, empty, only in the routine path.
        val params = JSONObject()
        if (builder == null) {
            HttpTaskBuilder("/ugc/curriculum/children/guide/v2")
                .setTimeout(10)
                .setListener {
                    result(it)
                }.build()
        } else {
            builder.addRoutine(
                "/ugc/curriculum/children/guide/v2",
                params
            ) {
                result(it)
            }
        }
    }
}
