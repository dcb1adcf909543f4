/*
 * Queries the details of one preview: the body carries previewId under the key reviewid, and each
 * returned item becomes a PreviewDetail through its parse.
 */
package com.obvalia.preview.model

import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONObject

class PreviewDetailList(var previewId: Long) : QueryList<PreviewDetail>() {
    override fun fillQueryBody(obj: JSONObject?) {
        super.fillQueryBody(obj)
        obj?.put("reviewid", previewId)
    }

    override fun parseItem(obj: JSONObject?): PreviewDetail {
        val detail = PreviewDetail()
        detail.parse(obj)
        return detail
    }

    override fun getQueryUrlSuffix(): String {
        return "/courseware/review/teacher/show"
    }
}
