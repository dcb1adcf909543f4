/*
 * Turns the items array under the ent object of a JSON response into a list of LearnAboutInfo
 * entries, each holding a title, route, icon, lock toast text, integer status and click event
 * string. Callers pass the whole response object to parse and get back a freshly built list.
 */
package com.obvalia.learning.chart.model

import org.json.JSONObject

class LearnAboutInfo(
    val title: String,
    val route: String,
    val icon: String,
    val locktoast: String,
    val status: Int,
    val clickevent: String
) {

    companion object {
        /**
         * Entries come back in array order, and an absent items array yields an empty list.
         */
        fun parse(jsonObject: JSONObject): List<LearnAboutInfo> {
            val result = mutableListOf<LearnAboutInfo>()
            jsonObject.optJSONObject("ent")
                    .optJSONArray("items")?.let {
                        val length = it.length()
                        if (length > 0) {
                            repeat(times = length) { index ->
                                it.optJSONObject(index)?.let {
                                    val title = it.optString("title")
                                    val route = it.optString("route")
                                    val icon = it.optString("icon")
                                    val locktoast = it.optString("locktoast")
                                    // Missing keys fall back to org.json defaults: 0 here and
                                    // empty strings for the text fields.
                                    val status = it.optInt("status")
                                    val clickevent = it.optString("clickevent")
                                    result.add(
                                        LearnAboutInfo(
                                            title,
                                            route,
                                            icon,
                                            locktoast,
                                            status,
                                            clickevent
                                        )
                                    )
                                }
                            }
                        }
                    }
            return result
        }
    }
}
