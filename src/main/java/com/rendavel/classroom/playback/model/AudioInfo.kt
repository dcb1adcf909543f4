package com.rendavel.classroom.playback.model

import org.json.JSONObject

/**
 * The lesson's mixed audio track and its length in milliseconds.
 */
class AudioInfo {
    var url: String = ""
    var duration: Long = 0

    fun parse(json: JSONObject?): AudioInfo {
        if (json != null) {
            url = json.optString("url")
            duration = json.optLong("duration")
        }
        return this
    }
}
