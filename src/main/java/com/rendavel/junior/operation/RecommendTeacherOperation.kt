/*
 * Fetches recommended teachers and hands them to a callback as ServicerProfile objects. The
 * handler walks the userinfos array and builds one profile per entry. It then fills each profile's
 * description and teaching age from two side maps, keyed by the profile's id as a string. The
 * request is tied to the given lifecycle owner, and a null callback means the results are dropped.
 */
package com.rendavel.junior.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.profile.profile.ServicerProfile

object RecommendTeacherOperation {

    fun getRecommendTeachers(lifecycleOwner: LifecycleOwner?, teachers: OnGetRecommendTeachers?) {
        HttpTaskBuilder("/ugc/curriculum/excellent/get").apply {
            setLifecycleOwner(lifecycleOwner)
            setListener { handleRecommendResponse(teachers, it) }
            setCacheOptions(true, false)
        }.build()
    }

    private fun handleRecommendResponse(
        teachers: OnGetRecommendTeachers?,
        task: HttpTask
    ) {
        // A successful response with no ent or no userinfos still calls onSuccess, with an empty
        // list.
        if (task.result.success) {
            val servicerProfiles = ArrayList<ServicerProfile>()
            val ent = task.result.data.optJSONObject("ent")
            if (ent != null) {
                val list = ent.optJSONArray("userinfos")
                val teaCertificationTypes = ent.optJSONObject("teacertificationtype")
                val teachingAges = ent.optJSONObject("teachingage")

                if (list != null) {
                    var i = 0
                    val length: Int = list.length()
                    // The do-while loop runs only when length is above zero, so an empty array
                    // adds no profiles.
                    if (length > 0) {
                        do {
                            val servicerProfile = ServicerProfile()
                            servicerProfiles.add(servicerProfile.fromJson(list.optJSONObject(i)))
                            // The id lookups run after fromJson has filled the profile. A missing
                            // map falls back to an empty string, as does a missing key through
                            // optString.
                            servicerProfile.setDescription(
                                teaCertificationTypes?.optString(
                                    servicerProfile.id().toString()
                                ) ?: ""
                            )
                            servicerProfile.setTeachingAge(teachingAges?.optString(servicerProfile.id().toString()) ?: "")
                            ++i
                        } while (i < length)
                    }
                }
            }
            teachers?.onSuccess(servicerProfiles)
        } else {
            teachers?.onFailure(task.result.errorMessage)
        }
    }


    interface OnGetRecommendTeachers {
        fun onSuccess(teachers: ArrayList<ServicerProfile>)
        fun onFailure(msg: String?)
    }
}
