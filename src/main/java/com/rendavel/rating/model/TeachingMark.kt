/*
 * Holds one teaching score entry, built from JSON by parse and Serializable so it can travel as an
 * extra.
 */
package com.rendavel.rating.model

import org.json.JSONObject
import java.io.Serializable

/**
 * <pre>
 * 教学评分数据 model
 * </pre>
 */
data class TeachingMark(val mark_url: String?, val ischeck: Int, val totalscore: Int): Serializable {

    companion object {

        @JvmStatic
        fun parse(json: JSONObject?): TeachingMark? {
            // A null json yields null; missing fields become "" or 0.
            return json?.let {
                TeachingMark(it.optString("mark_url"), it.optInt("ischeck"), it.optInt("totalscore"))
            }
        }
    }
}
