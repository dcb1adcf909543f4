/*
 * Loads an order's deadline list from the server by ssid and hands it to a callback. Non-empty
 * results are kept in a process-wide map keyed by ssid, which lasts until clearCache is called. A
 * cache hit is answered at once, with no request.
 */
package com.obvalia.course.buy.operation

import android.content.Context
import androidx.databinding.ObservableArrayList
import com.obvalia.course.buy.model.OrderDealine
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object OrderDeadlineOperation {

    val deadlineCache: MutableMap<String, ObservableArrayList<OrderDealine>> = mutableMapOf()

    fun fetchDeadlines(
        context: Context,
        ssid: String,
        callback: (List<OrderDealine>?) -> Unit
    ) {
        // A hit calls the callback synchronously before returning, with the same list instance
        // that was cached.
        if (deadlineCache.containsKey(ssid)) {
            callback(deadlineCache[ssid])
            return
        }
        // The request is tied to a lifecycle owner derived from the context, and its result goes
        // to onDeadlineResult.
        val builder = HttpTaskBuilder("/ugc/curriculum/order/deadline")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .putParam("ssid", ssid)
            .setListener {
                onDeadlineResult(callback, ssid, it)
            }
        builder.build()
    }

    private fun onDeadlineResult(
        callback: (List<OrderDealine>?) -> Unit,
        ssid: String,
        it: HttpTask
    ) {
        if (it.result.success) {
            val parse = OrderDealine.parse(it.result.data)
            // Empty lists are not cached, so the next call for that ssid asks the server again. A
            // failed request gives null, while an empty success gives an empty list.
            if (parse.isNotEmpty()) {
                deadlineCache[ssid] = parse
            }
            callback(parse)
        } else {
            callback(null)
        }
    }

    fun clearCache() {
        deadlineCache.clear()
    }
}
