/*
 * Holds one preview entry read from JSON; parse overwrites every field, and picture can be changed
 * only through parse.
 */
package com.obvalia.preview.model

import org.json.JSONObject

class PreviewDetail {

    private var previewId = 0L
    var audio = ""
    var audioEnglish = ""
    var picture = ""
        private set
    private var id = 0L
    private var createTime = 0L

    /**
     * A null object sets every field back to 0 or an empty string, so no value from an earlier
     * parse survives.
     */
    fun parse(obj: JSONObject?) {
        previewId = obj?.optLong("reviewid") ?: 0
        picture = obj?.optString("origin") ?: ""
        audioEnglish = obj?.optString("audioe") ?: ""
        audio = obj?.optString("audio") ?: ""
        id = obj?.optLong("id") ?: 0
        createTime = obj?.optLong("ct") ?: 0
    }

    fun getPreviewId(): Long {
        return previewId
    }

    fun getId(): Long {
        return id
    }

    fun getCreateTime(): Long {
        return createTime
    }

    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }
}
