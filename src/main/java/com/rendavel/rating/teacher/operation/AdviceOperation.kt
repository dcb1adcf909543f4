/*
 * Fetches three kinds of data used when writing teacher feedback: comment templates for a lesson,
 * a student's late minutes in a room, and the words and sentences of a courseware. Each fetch
 * method routes its reply to a private handler, which parses it and passes the result to a
 * listener interface. The methods differ on failure. The template listener still runs with nulls,
 * and the word listener gets two empty lists. The late-time listener is not called at all.
 */
package com.rendavel.rating.teacher.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object AdviceOperation {


    fun fetchCommentTemplate(owner: LifecycleOwner?, lessonId: Long, template: OnGetCommentTemplate?) {
        HttpTaskBuilder("/teacherapi/evaluate/template/list")
            .putParam("lessonid", lessonId)
            .setLifecycleOwner(owner)
            .setListener { onCommentTemplateLoaded(template, it) }
            .build()
    }

    private fun onCommentTemplateLoaded(template: OnGetCommentTemplate?, task: HttpTask) {
        // Data is null on failure, so the template listener still runs in that case.
        val data = if (task.result.success) {
            task.result.data.optJSONObject("ent")
        } else {
            null
        }
        // All six values are null when the request fails or "ent" is missing. A key missing from
        // an existing "ent" gives an empty string instead.
        template?.onResult(
            data?.optString("headtemp"),
            data?.optString("tailtemp"),
            data?.optString("goodwordtemp"),
            data?.optString("badwordtemp"),
            data?.optString("goodsentencetemp"),
            data?.optString("badsentencetemp")
        )
    }

    interface OnGetCommentTemplate {
        fun onResult(head: String?, tail: String?, goodWord: String?,
                     badWord: String?, goodSentence: String?, badSentence: String?)
    }


    fun fetchStudentLateTime(owner: LifecycleOwner?, roomId: Long, uid: Long, time: OnGetStudentLateTime?) {
        HttpTaskBuilder("/rtc/multi/room/sync/user/elapse")
            .putParam("roomid", roomId)
            .putParam("uid", uid)
            .setLifecycleOwner(owner)
            .setListener { onStudentLateTimeLoaded(time, it) }
            .build()
    }

    private fun onStudentLateTimeLoaded(time: OnGetStudentLateTime?, task: HttpTask) {
        if (task.result.success) {
            // Passes null when "ent" is missing and 0 when only "lateminu" is missing. Nothing is
            // called on failure.
            time?.onResult(task.result.data.optJSONObject("ent")?.optInt("lateminu"))
        }
    }

    interface OnGetStudentLateTime {
        fun onResult(time: Int?)
    }

    fun fetchWordsAndSentences(owner: LifecycleOwner?, cid: Long, sentences: OnGetWordsAndSentences?) {
        HttpTaskBuilder("/ugc/curriculum/base/coursewarex/knowledge/get")
            .putParam("cid", cid)
            .setLifecycleOwner(owner)
            .setListener { onWordsAndSentencesLoaded(sentences, it) }
            .build()
    }

    private fun onWordsAndSentencesLoaded(sentences: OnGetWordsAndSentences?, task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data?.optJSONObject("ent")
            val dataArray = data?.optJSONArray("data")

            val words = arrayListOf<String>()
            val sentenceList = arrayListOf<String>()
            if ((dataArray?.length() ?: 0) > 0) {
                for (index in 0 until (dataArray?.length() ?: 0)) {
                    val json = dataArray?.optJSONObject(index)
                    if (json != null) {
                        // A missing "type" reads as 0, so that entry's items count as words.
                        val type = json.optInt("type")
                        val itemResult = arrayListOf<String>()
                        val itemArray = json.optJSONArray("knowledges")
                        if ((itemArray?.length() ?: 0) > 0) {
                            for (itemIndex in 0 until (itemArray?.length() ?: 0)) {
                                // Each element is converted to its string form, so numeric entries
                                // are kept as text.
                                itemResult.add(itemArray?.optString(itemIndex) ?: "")
                            }
                        }
                        // types 2 and 4 hold sentences, all others words
                        if (type == 2 || type == 4) {
                            sentenceList.addAll(itemResult)
                        } else {
                            words.addAll(itemResult)
                        }
                    }
                }
            }
            sentences?.onResult(words, sentenceList)
        } else {
            // A failed request still reaches the listener, with two empty lists.
            sentences?.onResult(arrayListOf(), arrayListOf())
        }
    }

    interface OnGetWordsAndSentences {
        fun onResult(words: ArrayList<String>, sentences: ArrayList<String>)
    }


}
