package com.rendavel.classroom.playback.model

import org.json.JSONObject

/**
 * One recorded video of a lesson: whose stream it is, where it is, where it starts on the lesson's
 * timeline and how long it runs (milliseconds).
 */
class VideoInfo {
    var uid: Long = 0
    var url: String = ""
    var startTime: Long = 0
    var duration: Long = 0

    fun parse(json: JSONObject?): VideoInfo {
        if (json != null) {
            uid = json.optLong("uid")
            url = json.optString("url")
            startTime = json.optLong("stime")
            duration = json.optLong("duration")
        }
        return this
    }
}
