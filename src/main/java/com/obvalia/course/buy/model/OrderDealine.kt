/*
 * Holds one order deadline entry and turns a server JSON object into an observable list of
 * entries. The list is read from the object's "ent" array, and each field defaults to 0 when its
 * key is absent. The constructor is private, so parse is the only way to build entries.
 */
package com.obvalia.course.buy.model

import androidx.databinding.ObservableArrayList
import org.json.JSONObject

data class OrderDealine private constructor(
    val pt: Long,
    val starttime: Long,
    val endtime: Long,
    val status: Int,
    val days: Int,
    val lessons: Int
){
    companion object {
        /**
         * A null json gives an empty list. getJSONArray throws JSONException if "ent" is missing
         * or is not an array.
         */
        fun parse(json: JSONObject?): ObservableArrayList<OrderDealine> {
            val jsonArray = json?.getJSONArray("ent")
            val list = ObservableArrayList<OrderDealine>()
            jsonArray?.let {
                for (i in 0 until it.length()) {
                    // A null element is still added, with every field set to 0.
                    val pt = jsonArray.optJSONObject(i)
                    list.add(
                        OrderDealine(
                            pt?.optLong("pt") ?: 0,
                            pt?.optLong("starttime") ?: 0,
                            pt?.optLong("endtime") ?: 0,
                            pt?.optInt("status") ?: 0,
                            pt?.optInt("days") ?: 0,
                            pt?.optInt("lessons") ?: 0,
                        )
                    )
                }
            }
            return list
        }
    }
}
