/*
 * Loads the rating tag configuration for a lesson and delivers it as groups keyed by their type.
 * The reply's "ent.commentitems" array is parsed entry by entry into RatingStarLabelTypeGroup
 * objects. The callback runs on every reply, success or not.
 */
package com.rendavel.rating.student.operation

import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import com.rendavel.rating.student.model.RatingStarLabelTypeGroup
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object RatingStarLabelOperation {

    fun fetchTagConfig(owner: LifecycleOwner?, lessonId: Long?,
                       onGetConfig: (SparseArray<RatingStarLabelTypeGroup>)->Unit) {
        HttpTaskBuilder("/teacherapi/evaluate/tagconfig/get")
            .putParam("lessonid", lessonId)
            .setLifecycleOwner(owner)
            .setListener { onTagConfigLoaded(onGetConfig, it) }
            .build()
    }

    private fun onTagConfigLoaded(onGetConfig: (SparseArray<RatingStarLabelTypeGroup>)->Unit, task: HttpTask) {
        // The array starts empty, so a failed request or an empty list still reaches onGetConfig
        // as an empty SparseArray.
        val array = SparseArray<RatingStarLabelTypeGroup>()
        if (task.result.success) {
            val data = task.result.data.optJSONObject("ent")
            val commentItems = data?.optJSONArray("commentitems")
            if ((commentItems?.length() ?: 0) > 0) {
                for (index in 0 until (commentItems?.length() ?: 0)) {
                    val type = commentItems?.optJSONObject(index)
                    if (type != null) {
                        val group = RatingStarLabelTypeGroup.parse(type)
                        // If two groups share a type, the later entry replaces the earlier one
                        // under that key.
                        array.put(group.type,group)
                    }
                }
            }
        }
        onGetConfig(array)
    }

}
