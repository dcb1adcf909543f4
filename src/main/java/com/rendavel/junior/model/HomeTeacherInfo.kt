/*
 * Reads teacher contact details and avatars from a JSON object into a record where only id and
 * contactpage can change later, returning null if any exception is raised while doing so.
 */
package com.rendavel.junior.model

import org.json.JSONObject

class HomeTeacherInfo private constructor(
    var id: Long,
    val avatar: String,
    val origavatar: String,
    val teasalename: String?,
    val teasalephone: String?,
    val teasalewechat: String?,
    var contactpage: String?,
) {
    companion object {
        fun parse(data: JSONObject): HomeTeacherInfo? {
            return try {
                val teacherId: Long = data.optLong("id")
                val avatar: String = data.optString("avatar")
                val origavatar: String = data.optString("origavatar")
                // optString yields an empty string for a missing key, so these String? values are
                // not null here.
                val teasalename: String? = data.optString("teasalename")
                val teasalephone: String? = data.optString("teasalephone")
                // Filled from the banzhurenwechat key, not from a key named after the property.
                val teasalewechat: String? = data.optString("banzhurenwechat")
                val contactpage: String? = data.optString("contactpage")
                HomeTeacherInfo(
                    teacherId,
                    avatar,
                    origavatar,
                    teasalename,
                    teasalephone,
                    teasalewechat,
                    contactpage
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
