/*
 * Holds one certificate read from a JSONObject. The private constructor makes fromJson the only
 * way to create one, and Serializable allows instances to be serialized.
 */
package com.obvalia.junior.badge.model

import org.json.JSONObject
import java.io.Serializable

class Certificate private constructor(
    val type: Int,
    val name: String,
    val originImage: String,
    val createTime: Long,
    val route: String
) : Serializable {

    companion object {
        /**
         * Missing keys fall back to org.json defaults: 0 for stype and ct, and an empty string for
         * the text fields.
         */
        fun fromJson(data: JSONObject): Certificate {
            val type = data.optInt("stype")
            val originImage = data.optString("originurl")
            val name = data.optString("cname")
            val createTime = data.optLong("ct")
            val router = data.optString("router")
            return Certificate(
                type,
                name,
                originImage,
                createTime,
                router
            )
        }
    }
}
