/*
 * Fetches the recommended-teacher list from the server and turns the response into ServicerProfile
 * objects for an OnGetRecommendTeachers listener. fetchRecommendTeachers starts the request bound
 * to a lifecycle derived from the context. handleResult runs from the request listener and either
 * parses the "ent" payload or passes the error message on.
 */
package com.rendavel.profile.operation

import android.content.Context
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.profile.profile.ServicerProfile

object RecommendTeacherOperation {
    /**
     * 请求推荐老师信息结果监听器
     */
    interface OnGetRecommendTeachers {
        fun onSuccess(teachers:ArrayList<ServicerProfile>)
        fun onFailure(message:String?)
    }
    /**
     * 解析优秀老师列表的请求结果
     */
    private fun handleResult(teachers: OnGetRecommendTeachers?, task:HttpTask) {
        if (task.result.success) {
            val servicers = ArrayList<ServicerProfile>()
            // If "ent" or "userinfos" is missing, the listener still gets onSuccess, with an empty
            // list.
            val ents = task.result.data.optJSONObject("ent")

            if (ents != null) {
                val userInfos = ents.optJSONArray("userinfos")
                val descriptions = ents.optJSONObject("teacertificationtype")
                val teachingAges = ents.optJSONObject("teachingage")

                userInfos?.let {
                    for (i in 0 until it.length()) {
                        val servicer = ServicerProfile()
                        servicers.add(servicer.fromJson(it.optJSONObject(i)))
                        // Descriptions and teaching ages are objects keyed by the user id as a
                        // string. A missing key gives "" from optString, and a missing object
                        // gives "" through the elvis.
                        servicer.description = descriptions?.optString(servicer.userId.toString()) ?: ""
                        servicer.teachingAge = teachingAges?.optString(servicer.userId.toString()) ?: ""
                    }
                }
            }
            teachers?.onSuccess(servicers)
        } else {
            teachers?.onFailure(task.result.errorMessage)
        }
    }

    fun fetchRecommendTeachers(context: Context?, teachers: OnGetRecommendTeachers?) {
        HttpTaskBuilder("/ugc/curriculum/excellent/get")
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener { handleResult(teachers, it) }
                .build()
    }
}
