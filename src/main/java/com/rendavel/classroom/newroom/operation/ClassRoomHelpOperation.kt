/*
 * Wraps HTTP calls for the classroom help feature. It loads help problem types into a cached list,
 * asks whether an absence item should show, and reads or creates face-addition tasks for the
 * current user. Each request is built with HttpTaskBuilder and answered through its listener. The
 * two face calls tie their request to an optional LifecycleOwner and report back through caller
 * lambdas.
 */
package com.rendavel.classroom.newroom.operation

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleOwner
import com.rendavel.onlineclass.classroom.model.ProblemType
import com.obvalia.account.AccountImpl
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray

/**
 * 课堂求助功能相关调用
 */
class ClassRoomHelpOperation {
    /**
     * Null until a successful fetch parses at least one item or a caller sets it; getProblemTypes
     * returns this same reference, not a copy.
     */
    private var problemTypes : ArrayList<ProblemType>? = null


    /**
     * Clearing before nulling also empties a list already handed out by getProblemTypes.
     */
    fun clearProblemTypes() {
        problemTypes?.clear()
        problemTypes = null
    }

    /**
     * Parsed items are appended to any existing list, so two calls without clearProblemTypes in
     * between give duplicate entries. The list is created as an ObservableArrayList only when the
     * first item is parsed.
     */
    fun fetchProblemTypes() {
        HttpTaskBuilder("/teacherapi/feedback/up/type")
            .setListener {
                if (it?.result?.success == true) {
                    it.result?.data?.apply {
                        optJSONObject("ent")?.apply {
                            optJSONArray("items")?.apply {
                                val length = length()
                                if (length > 0) {
                                    for (i in 0 until length) {
                                        optJSONObject(i)?.apply {
                                            if (problemTypes == null) {
                                                problemTypes = ObservableArrayList()
                                            }
                                            problemTypes?.apply {
                                                add(
                                                    ProblemType(
                                                        optString("key"), optString("value")
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.build()
    }

    fun getProblemTypes() : ArrayList<ProblemType>? {
        return problemTypes
    }

    fun setProblemTypes(types : ArrayList<ProblemType>?) {
        problemTypes = types
    }

    fun checkAbsentShow(lessonId : Long) {
        HttpTaskBuilder("/teacherapi/feedback/applyabsentrecording/stu/isshow")
            .putParam("lessonid",lessonId)
            .setListener {
                if (it?.result?.success == true) {
                    // A missing ent object or isshow flag counts as false; a failed request makes
                    // no call.
                    setAbsentShown(it.result?.data?.optJSONObject("ent")?.optBoolean("isshow") ?: false)
                }
            }.build()
    }

    fun setAbsentShown(show : Boolean) {
    }

    fun fetchFaceNum(lifecycleOwner : LifecycleOwner?,result : (Int) -> Unit) {
        HttpTaskBuilder("/rtc/rtceffect/get/addition/face/num")
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .setLifecycleOwner(lifecycleOwner)
            .setListener {
                // On success, a missing ent gives 0 and a missing num also gives 0 through optInt;
                // a failed request never calls result.
                if (it?.result?.success == true) {
                    it.result?.data?.optJSONObject("ent")?.apply {
                        result(optInt("num"))
                    } ?: result(0)
                }
            }
            .build()
    }

    fun addFaceTask(lifecycleOwner : LifecycleOwner?,imageUrl : String?,result : (Boolean) -> Unit) {
        // A null imageUrl skips the request and reports false at once; otherwise the single URL is
        // sent as a one-element JSON array.
        imageUrl?.let {
            JSONArray().apply {
                put(imageUrl)
            }
        }?.let { imageUrls ->
            HttpTaskBuilder("/rtc/rtceffect/create/add/face/task")
                .putParam("uid",AccountImpl.getCurrentInstance().userId)
                .putParam("imageurls",imageUrls)
                .setLifecycleOwner(lifecycleOwner)
                .setListener {
                    result(it?.result?.success == true)
                }.build()
        } ?: result(false)
    }
}
