/*
 * Backs a screen where a student reports a problem with a lesson. setReportIds stores the user,
 * teacher, lesson and section ids, and loadIssueTypes fills the issue-type list that observers
 * watch. selectIssueType remembers one entry and publishes its description. submitFeedback uploads
 * the photos first, then posts the stored ids, the chosen type, the text and the picture URLs. If
 * setReportIds or selectIssueType has not run before submitFeedback, the ids are sent as 0 and the
 * type as null.
 */
package com.obvalia.report.view_model

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.obvalia.picture.operation.InnerPhotoOperation
import com.obvalia.image.InnerPhoto
import com.obvalia.report.model.ReportLessonIssueType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReportLessonByStudentViewModel : RendaVelViewModel() {
    private var userId: Long = 0
    private var teacherId: Long = 0
    private var lessonId: Long = 0
    private var sectionId: Long = 0
    /**
     * Empty until loadIssueTypes succeeds; selectIssueType indexes into this same list.
     */
    private val issueTypes = MutableLiveData<ArrayList<ReportLessonIssueType>>()
    private var selectedIssueType: ReportLessonIssueType? = null
    private val issueDescription = MutableLiveData<String>()

    fun observeDescription(owner: LifecycleOwner, observer: Observer<String>) {
        issueDescription.observe(owner, observer)
    }

    fun observeIssueTypes(
        owner: LifecycleOwner,
        observer: Observer<ArrayList<ReportLessonIssueType>>
    ) {
        issueTypes.observe(owner, observer)
    }


    fun setReportIds(userId: Long, teacherId: Long, lessonId: Long, sectionId: Long) {
        this.userId = userId
        this.teacherId = teacherId
        this.lessonId = lessonId
        this.sectionId = sectionId
    }

    fun selectIssueType(position: Int) {
        // With no list loaded the size counts as 0, so every position is ignored. With 3 types,
        // position 3 is dropped and position 2 picks the last one.
        if (position < (issueTypes.value?.size ?: 0)) {
            selectedIssueType = issueTypes.value?.get(position)
            // Observers registered through observeDescription receive the chosen type's text; with
            // no selection the value is null.
            issueDescription.value = selectedIssueType?.description
        }
    }

    fun loadIssueTypes(failed: (String?) -> Unit) {
        HttpTaskBuilder("/teacherapi/feedback/userreportquestion/config")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener {
                if (it.result.success) {
                    // The expected shape is data.ent.data.items. Each item is read as an int
                    // questiontype and a string questiontypedesc.
                    val datas = it.result.data.optJSONObject("ent")
                    val jsonArray = datas?.optJSONObject("data")?.optJSONArray("items")
                    val types = ArrayList<ReportLessonIssueType>()
                    // If any level of the path is missing, no items are added and an empty list is
                    // still published.
                    jsonArray?.let {array ->
                        for (i in 0 until array.length()) {
                            val jsonObject = array.optJSONObject(i)
                            types.add(
                                ReportLessonIssueType(
                                    jsonObject.optInt("questiontype"),
                                    jsonObject.optString("questiontypedesc")
                                )
                            )
                        }
                    }
                    // Published even when empty, which replaces any earlier list and makes a
                    // previous selection index stale.
                    issueTypes.value = types
                } else {
                    // The server's message is passed through as is and may be null.
                    failed(it.result.errorMessage)
                }
            }.build()
    }

    fun submitFeedback(
        activity: Activity,
        images: java.util.ArrayList<InnerPhoto>?,
        question: String,
        success: () -> Unit,
        failed: (String) -> Unit
    ) {
        // The request is built inside the upload callback, so it is only sent once the upload step
        // has reported back.
        InnerPhotoOperation.uploadPhotos(activity, images, null) { urls ->
            val jsonObject = JSONObject()
            try {
                jsonObject.put("uid", userId)
                jsonObject.put("lessonid", lessonId)
                jsonObject.put("secid", sectionId)
                jsonObject.put("teaid", teacherId)
                jsonObject.put("questionposition", 1)
                jsonObject.put(
                    "questiontype",
                    selectedIssueType?.type
                )
                jsonObject.put("questiondesc", question)
                jsonObject.put("questiondesc", question)
                // The pictures field is only added when the upload returned a URL array.
                if (urls != null) {
                    val pictures = JSONArray()
                    for (i in 0 until urls.length()) {
                        val json = urls.optJSONObject(i)
                        // Each uploaded entry contributes its origin string, and a null entry
                        // contributes null.
                        pictures.put(json?.optString("origin"))
                    }
                    jsonObject.put("pictures", pictures)
                }
            } catch (_: JSONException) {}

            HttpTaskBuilder("/teacherapi/feedback/userreportquestion/create")
                .putParams(jsonObject)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener {
                    if (it.result.success) {
                        success()
                    } else {
                        failed(it.result.errorMessage)
                    }
                }.build()
        }
    }

}
