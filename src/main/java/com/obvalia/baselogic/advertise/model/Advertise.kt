package com.obvalia.baselogic.advertise.model

import org.json.JSONObject
import java.io.Serializable

/**
 * An advertisement picture: "url" (picture), "route" (where a tap leads), "length" and "height"
 * (picture width and height, 0 when unknown), "shareimage" (picture to share instead of opening
 * the route) and "name" (for analytics).
 */
class Advertise : Serializable {
    private var imageUrl: String = ""
    private var route: String = ""
    private var length: Int = 0
    private var height: Int = 0
    private var shareImage: String = ""
    private var name: String = ""

    fun parse(json: JSONObject?): Advertise {
        if (json == null) {
            return this
        }
        imageUrl = json.optString("url")
        route = json.optString("route")
        length = json.optInt("length")
        height = json.optInt("height")
        shareImage = json.optString("shareimage")
        name = json.optString("name")
        return this
    }

    fun getImageUrl(): String = imageUrl

    fun getRoute(): String = route

    fun getLength(): Int = length

    fun getHeight(): Int = height

    fun getShareIemage(): String = shareImage

    fun getName(): String = name
}
