/*
 * Sends one request for an advertisement position, turns the data.ent.list array of the reply into
 * Advertise objects and reports either the list or an error through the listener.
 */
package com.obvalia.baselogic.advertise.operation

import android.app.Activity
import com.obvalia.baselogic.advertise.model.Advertise
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/** Loads the advertisements of one position (type) of the app. */
object AdvertiseOperation {

    interface OnGetAdvertiseList {
        fun onSuccess(advertiseList: ArrayList<Advertise>)

        fun onFailed(error: String)
    }

    /**
     * A null listener still sends the request, but the answer is dropped.
     */
    @JvmStatic
    fun requestAdvertise(activity: Activity?, type: Int, listener: OnGetAdvertiseList?) {
        HttpTaskBuilder("/baseapi/base/advertise/list")
            .putParam("type", type)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener { task ->
                val result = task.result
                // A missing result counts as a failure and is reported with an empty message when
                // there is no error text.
                if (result == null || !result.success) {
                    listener?.onFailed(result?.errorMessage ?: "")
                    return@setListener
                }
                val list = ArrayList<Advertise>()
                // A reply with no ent or list still succeeds, with an empty list; a null entry
                // parses to an Advertise with empty fields.
                val array = result.data?.optJSONObject("ent")?.optJSONArray("list")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        list.add(Advertise().parse(array.optJSONObject(i)))
                    }
                }
                listener?.onSuccess(list)
            }
            .build()
    }
}
