/*
 * Sends one request per call, tied to the lifecycle owner derived from the context. On success it
 * builds a label list from the reply's `ent.items`; on failure it forwards the error message. With
 * a null listener the request still runs and its result is dropped.
 */
package com.rendavel.profile.operation

import android.content.Context
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.profile.filter.UserLabel

/**
 * The labels (teaching style, strengths) students gave a teacher.
 */
object UserLabelOperation {

    /**
     * Exactly one of these two is called for each finished request.
     */
    interface OnGetTeacherLabels {
        fun onSuccess(list: ArrayList<UserLabel>)
        fun onFailure(s: String?)
    }

    fun getTeacherLabels(context: Context?, uid: Long, listener: OnGetTeacherLabels?) {
        HttpTaskBuilder("/account/label/teacher/list")
            .putParam("uid", uid)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                if (task.result.success) {
                    // A missing `ent` or `items` still counts as success and delivers an empty
                    // list.
                    val list = ArrayList<UserLabel>()
                    val items = task.result.data?.optJSONObject("ent")?.optJSONArray("items")
                    if (items != null) {
                        for (i in 0 until items.length()) {
                            // Entries that are not objects are skipped rather than failing the
                            // whole list.
                            items.optJSONObject(i)?.let { list.add(UserLabel().parse(it)) }
                        }
                    }
                    listener?.onSuccess(list)
                } else {
                    // The message can be null, as `onFailure` takes `String?`.
                    listener?.onFailure(task.result.errorMessage)
                }
            }
            .build()
    }
}
