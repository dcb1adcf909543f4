/*
 * Holds the class-note fields of one order, parsed from a JSON object. parse uses org.json's opt
 * getters, so a missing key gives an empty string, 0 or false instead of throwing.
 */
package cn.obvalia.junior.afterclass.order.model

import org.json.JSONObject

data class ClassNoteExtra(val jumpurl: String,
                          val classnotetext: String,
                          val imageurl: String,
                          val orderid: Long,
                          val islatest :Boolean) {

    companion object {
        fun parse(data: JSONObject): ClassNoteExtra {
            return ClassNoteExtra(
                data.optString("jumpurl"),
                data.optString("classnotetext"),
                data.optString("imageurl"),
                data.optLong("orderid"),
                data.optBoolean("islatest"))
        }
    }

}
