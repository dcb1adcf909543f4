/*
 * Sends lesson rating requests and turns their replies into callbacks. fetchScore asks for the
 * stored ratings of a lesson, and onScoreLoaded reads the reply's "ent" object and passes its
 * values to content and then labels, or passes the message to error. setScore builds one JSON body
 * from the three scores, the comment and the tag ids, posts it, and onScoreSetResult reports
 * either success or error. Each request is tied to the LifecycleOwner the caller passes.
 */
package com.rendavel.rating.student.operation

import androidx.lifecycle.LifecycleOwner
import com.rendavel.rating.student.model.RatingStarLabel
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RatingOperation {

    fun fetchScore(owner: LifecycleOwner?, lessonId: Long,
                   content:(Int, Int, Int, String?)->Unit,
                   labels: (ArrayList<RatingStarLabel>)->Unit,
                   error: (String)->Unit) {
        // The reply is routed to onScoreLoaded together with all three caller callbacks, so these
        // callbacks are only invoked from there.
        HttpTaskBuilder("/teacherapi/evaluate/score/get")
            .setLifecycleOwner(owner)
            .putParam("lessonid", lessonId)
            .setListener { onScoreLoaded(content, labels, error, it) }
            .build()
    }

    fun setScore(owner: LifecycleOwner?, lessonId: Long, teaId: Long,
                 teaScore: Int, courseWareScore: Int, netScore: Int, comment: String, ratingTags:ArrayList<Long>,
                 success: ()->Unit,
                 error:(String)->Unit) {
        val postValue = JSONObject()
        val ids = JSONArray()
        // An empty ratingTags list still leaves ids as an empty array, so "tagids" is always
        // present in the body.
        if (ratingTags.isNotEmpty()) {
            for (id in ratingTags) {
                ids.put(id)
            }
        }
        // A JSONException is swallowed, and the request is still posted with whichever fields were
        // already put.
        try {
            postValue.put("lessonid", lessonId)
            postValue.put("teaid", teaId)
            // scores are sent multiplied by 100
            postValue.put("teascore", teaScore * 100)
            postValue.put("coursewarescore", courseWareScore * 100)
            postValue.put("netscore", netScore * 100)
            postValue.put("comment", comment)
            postValue.put("tagids", ids)
        } catch (e: JSONException) {
        }

        HttpTaskBuilder("/teacherapi/evaluate/score/set")
            .putParams(postValue)
            .setLifecycleOwner(owner)
            .setListener { onScoreSetResult(success, error, it) }
            .build()
    }

    private fun onScoreLoaded(content:(Int, Int, Int, String?)->Unit,
                              labels: (ArrayList<RatingStarLabel>)->Unit,
                              error: (String)->Unit, task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data.optJSONObject("ent")
            // A missing "ent" object or a missing key gives 0, because optInt defaults to 0 as
            // well.
            val teaScore = data?.optInt("teascore") ?: 0
            val courseWareScore = data?.optInt("coursewarescore") ?: 0
            val netScore = data?.optInt("netscore") ?: 0
            // content runs before labels. The comment is null only when "ent" is missing; a
            // missing "comment" key gives an empty string instead.
            content(teaScore, courseWareScore, netScore,data?.optString("comment"))
            val array = data?.optJSONArray("taginfos")
            val list = arrayListOf<RatingStarLabel>()
            // labels is still called, with an empty list, when "taginfos" is absent or empty.
            if ((array?.length() ?: 0) > 0) {
                for (index in 0 until array!!.length()) {
                    list.add(RatingStarLabel.parse(array.optJSONObject(index)))
                }
            }
            labels(list)
        } else {
            // On failure only error runs; neither content nor labels is called.
            error(task.result.errorMessage)
        }
    }

    private fun onScoreSetResult(success: ()->Unit, error: (String)->Unit, task: HttpTask) {
        if (task.result.success) {
            success()
        } else {
            error(task.result.errorMessage)
        }
    }

}
