/*
 * Builds a Knowledge from a JSON object by joining the entries of its "knowledges" array into one
 * comma-separated content string.
 */
package cn.obvalia.junior.afterclass.order.model

import androidx.annotation.Nullable
import org.json.JSONObject

data class Knowledge(val title: String, val content: String) {
    companion object {
        @Nullable
        fun parse(jsonObj: JSONObject?): Knowledge? {
            if (jsonObj == null) {
                return null
            }
            val title = jsonObj.optString("title")
            val array = jsonObj.optJSONArray("knowledges")
            // A missing or empty array yields null, so parse never returns a Knowledge without at
            // least one entry.
            if (array == null || array.length() == 0) {
                return null
            }
            val builder = StringBuilder(array.optString(0))
            // The first entry seeds the builder and each later one gets a comma and space in front
            // of it, so ["a","b","c"] becomes "a, b, c".
            for (i in 1 until array.length()) {
                builder.append(", ${array.optString(i)}")
            }
            val content = builder.toString()
            return Knowledge(title, content)
        }
    }
}
