package com.obvalia.base.appointment.module

import org.json.JSONObject

/**
 * The notice about times that cannot be booked (school hours under the compulsory-education
 * rules): a scrolling bar text and a dialog text with the part to highlight. Read from "ent".
 */
class ForbiddenTips(
    private val tips: String,
    private val title: String,
    private val content: String
) {
    /** Worth showing: the bar has text. */
    fun isValid(): Boolean = tips.isNotEmpty()

    fun tipsText(): String = tips

    /** The dialog's full text. */
    fun dialogTitle(): String = title

    /** The part of the dialog text shown highlighted. */
    fun dialogContent(): String = content

    companion object {
        /** Null when the response has no "ent". */
        @JvmStatic
        fun parse(data: JSONObject?): ForbiddenTips? {
            val ent = data?.optJSONObject("ent") ?: return null
            return ForbiddenTips(
                ent.optString("tips"),
                ent.optString("title"),
                ent.optString("content")
            )
        }
    }
}
