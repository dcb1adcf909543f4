/*
 * Asks the server for the share picture of one or more booked lessons of a course and passes the
 * reply to a listener. The lesson stamps are sent as a JSON array and the course id as cid; on
 * success the fields are read from the reply's ent object.
 */
package cn.obvalia.junior.appointment.operation

import android.content.Context
import cn.weldalor.im.picture.PictureMessageContent
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray

/**
 * The share picture of booked official-course lessons.
 */
object ShareOperation {

    interface OnGetOfficialClassSharePicture {
        /** isAppointment: the lessons are booked ("isshare"); picture: the share picture. */
        fun onGetPicture(isAppointment: Boolean, picture: PictureMessageContent)

        fun onGetFailed(errorMsg: String)
    }

    /**
     * With a null listener the request is still sent, and its result is dropped.
     */
    fun getOfficialClassSharePicture(context: Context?, stamps: ArrayList<Long>, courseId: Long,
                                     listener: OnGetOfficialClassSharePicture?) {
        // Keeps the order of stamps; an empty list sends an empty array.
        val stampArray = JSONArray()
        stamps.forEach { stampArray.put(it) }
        HttpTaskBuilder("/ugc/curriculum/section/hold/time/sharepic")
            .putParam("stamps", stampArray)
            .putParam("cid", courseId)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                if (it.result.success) {
                    val ent = it.result.data?.optJSONObject("ent")
                    // If the reply has no ent, or ent has no isshare, the lessons count as not
                    // booked.
                    listener?.onGetPicture(ent?.optBoolean("isshare") ?: false,
                        PictureMessageContent().fromJson(ent?.optString("sharepic")))
                } else {
                    listener?.onGetFailed(it.result.errorMessage)
                }
            }
            .build()
    }
}
