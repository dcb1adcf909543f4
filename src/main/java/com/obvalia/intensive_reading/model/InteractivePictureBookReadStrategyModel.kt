/*
 * Parses a video entry with cover and video addresses, a title, a ready flag and a duration from
 * JSON; the private constructor and private setters keep parse as the only source of values.
 */
package com.obvalia.intensive_reading.model

import org.json.JSONObject
import java.io.Serializable

class InteractivePictureBookReadStrategyModel private constructor() : Serializable {
    var coverurl: String = ""
        private set
    var videourl: String = ""
        private set
    var title: String = ""
        private set
    var ready: Boolean = false
        private set
    var duration: Int = 0
        private set

    companion object {
        /**
         * Null input gives null; absent keys give empty strings, false or zero.
         */
        fun parse(jsonObject: JSONObject?): InteractivePictureBookReadStrategyModel? {
            jsonObject ?: return null
            return InteractivePictureBookReadStrategyModel().apply {
                coverurl = jsonObject.optString("coverurl")
                videourl = jsonObject.optString("videourl")
                title = jsonObject.optString("title")
                ready = jsonObject.optBoolean("ready")
                duration = jsonObject.optInt("duration")
            }
        }
    }
}
