package com.rendavel.profile.operation

import org.json.JSONObject
import java.io.Serializable

/**
 * A certificate a teacher uploaded: its picture (imageUrl, also read as pictureUrl), title and
 * review status (TeacherCertificationStatus).
 */
class TeacherCertification : Serializable {
    var id = 0L
    var title = ""
    var imageUrl = ""
    var status = 0

    val pictureUrl: String
        get() = imageUrl

    /**
     * A null object leaves every field as it was.
     */
    fun parse(json: JSONObject?): TeacherCertification {
        json ?: return this
        id = json.optLong("id", id)
        title = json.optString("title", title)
        imageUrl = json.optString("url", imageUrl)
        status = json.optInt("status", status)
        return this
    }
}
