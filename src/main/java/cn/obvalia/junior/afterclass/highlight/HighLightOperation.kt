/*
 * Two functions, each sending one request through HttpTaskBuilder and passing the answer to a
 * listener. fetchPreface builds a new JSON body and gets back a preface image URL, the raw "ent"
 * object and a list of copy texts. requestHighLightVideo adds fields to a JSON body that the
 * caller supplies and gets back a single URL. Both read their data from the "ent" object of a
 * successful result. When "ent" is absent, both still call onSuccess with empty values. onFailure
 * is called only when the result is not successful.
 */
package cn.obvalia.junior.afterclass.highlight

import android.content.Context
import android.text.TextUtils
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * 精彩回顾业务
 * */
object HighLightOperation {

    /**
     * 获取宣传页
     * */
    fun fetchPreface(
        context: Context?,
        roomId: Long,
        presentTime: Long,
        orderId: Long,
        teacherUid: Long,
        listener: OnGetHighLightVideoPreface,
        isStudent: Boolean = false
    ) {
        // presentTime is sent under "lessonid" and teacherUid under "uid". "international" is
        // added only for students, and is left out entirely otherwise.
        val postData = JSONObject()
        try {
            postData.apply {
                put("orderid", orderId)
                put("uid", teacherUid)
                put("lessonid", presentTime)
                put("roomid", roomId)
                if (isStudent) {
                    put("international", true)
                }
            }
        } catch (e: JSONException) {
        }
        HttpTaskBuilder("/market/marketapi/marketposter/studenthighlightimage/get")
            .putParams(postData)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                val result = it.result
                if (result.success) {
                    // A successful response without "ent" still reports success, with an empty
                    // URL, a new empty JSONObject and an empty list, so callers must handle empty
                    // values rather than expect onFailure.
                    val ent = result.data.optJSONObject("ent")
                    val copyNotes = ArrayList<String>()
                    ent?.apply {
                        // 获取多个版本文案
                        val copyNotesArray = ent.optJSONArray("copynotes")
                        // Entries are read with optString, so non-string items become their string
                        // form; for example, ["a", 3] gives ["a", "3"]. A missing or empty array
                        // leaves copyNotes empty.
                        if (copyNotesArray != null && copyNotesArray.length() > 0) {
                            for (index in 0 until copyNotesArray.length()) {
                                copyNotes.add(copyNotesArray.optString(index))
                            }
                        }
                        // Here this is ent itself, passed whole so the caller can read fields
                        // beyond "imgurl" and "copynotes".
                        listener.onSuccess(optString("imgurl"), this, copyNotes)
                    } ?: listener.onSuccess("", JSONObject(), ArrayList())
                } else {
                    listener.onFailure(result.errorMessage)
                }
            }
            .build()
    }


    /**
     * 获取精彩回顾视频
     * */
    fun requestHighLightVideo(
        context: Context?,
        roomId: Long,
        imageUrl: String,
        postData: JSONObject,
        listener: OnGetHighLightVideo,
        prefaceUrlInternal: String
    ) {
        try {
            // The caller's postData is changed in place, and put overwrites any existing "roomid"
            // or "ppturl". "ppturl_global" is added only when prefaceUrlInternal is non-empty.
            postData.put("roomid", roomId)
            if (!TextUtils.isEmpty(prefaceUrlInternal)) {
                postData.put("ppturl_global", prefaceUrlInternal)
            }
            postData.put("ppturl", imageUrl)
        } catch (e: JSONException) {
        }
        HttpTaskBuilder("/rtc/rtcmpack/highlight/get").putParams(
            postData
        ).setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                val result = it.result
                if (result.success) {
                    val ent = result.data.optJSONObject("ent")
                    ent?.apply {
                        // "ppturl_global" wins when it is non-empty; otherwise "url" is used. For
                        // example, {"ppturl_global":"","url":"u"} yields "u", and an ent with
                        // neither key yields "".
                        val url = ent.optString("ppturl_global")
                        if (!TextUtils.isEmpty(url)) {
                            listener.onSuccess(ent.optString("ppturl_global"))
                        } else {
                            listener.onSuccess(ent.optString("url"))
                        }
                    } ?: listener.onSuccess("")
                } else {
                    listener.onFailure(result.errorMessage)
                }
            }
            .build()
    }


    /**
     * onSuccess may receive "" when the response has no "ent" or the chosen field is missing.
     */
    interface OnGetHighLightVideo {
        fun onSuccess(url: String)
        fun onFailure(detail: String?)
    }

    /**
     * 宣传页接口，copyNotes为宣传文案
     * */
    interface OnGetHighLightVideoPreface {
        /**
         * copyNotes keeps the server's array order and is empty when the response has no texts.
         */
        fun onSuccess(url: String, ent: JSONObject, copyNotes: ArrayList<String>)
        fun onFailure(detail: String?)
    }
}
