package com.obvalia.baselogic.arse

import org.json.JSONObject

/**
 * The IP region shown beside a user or a post ("IP属地：广东"). Read from the region JSON the
 * server sends: "region" is the place name; "starttime" (seconds), when given, is when region
 * display began, so older posts show none.
 */
class IpRegionInfo(val region: String?, private val startTime: Long) {

    /** Label text, or empty when there is no region. */
    fun getRegionText(): String {
        return if (region.isNullOrEmpty()) "" else "IP属地：$region"
    }

    /** Label text for something created at createTime (seconds or ms). */
    fun getRegionTextSince(createTime: Long): String {
        val created = if (createTime > 100_000_000_000L) createTime / 1000 else createTime
        if (startTime > 0 && created in 1 until startTime) {
            return ""
        }
        return getRegionText()
    }

    companion object {
        fun parse(json: JSONObject?): IpRegionInfo {
            if (json == null) {
                return IpRegionInfo(null, 0)
            }
            return IpRegionInfo(json.optString("region", ""), json.optLong("starttime", 0))
        }

        fun from(json: JSONObject?): IpRegionInfo = parse(json)

        fun create(json: JSONObject?): IpRegionInfo = parse(json)

        fun fromJson(json: JSONObject?): IpRegionInfo = parse(json)
    }
}
