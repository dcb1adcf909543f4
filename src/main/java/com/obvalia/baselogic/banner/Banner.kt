package com.obvalia.baselogic.banner

import org.json.JSONObject
import java.io.Serializable

/**
 * One banner picture and where a tap on it leads. JSON keys: "img" (picture), "route" (app
 * route), "type" (1 web page in "url", 3 link in "linkinfo"), "url", "media" (video), and
 * "linkinfo" {"newurl"}.
 */
class Banner() : Serializable {

    /** Where a type-3 banner links to. */
    class LinkInfo(private val link: String?) : Serializable {
        fun getNewUrl(): String = link ?: ""

        /** Same as getNewUrl(). */
        @get:JvmName("newUrl")
        val newUrl: String
            get() = getNewUrl()
    }

    var imageUrl: String? = null
    var route: String = ""
    var type: Int = 0
    var url: String? = null
    var mediaUrl: String? = null
    var title: String? = null
    var linkInfo: LinkInfo = LinkInfo(null)

    constructor(imageUrl: String?, route: String?) : this() {
        this.imageUrl = imageUrl
        this.route = route ?: ""
    }

    fun parse(json: JSONObject?): Banner {
        if (json == null) {
            return this
        }
        imageUrl = json.optString("img", imageUrl ?: "")
        route = json.optString("route", route)
        type = json.optInt("type", type)
        url = json.optString("url", url ?: "")
        mediaUrl = json.optString("media", mediaUrl ?: "")
        title = json.optString("title", title ?: "")
        json.optJSONObject("linkinfo")?.let { linkInfo = LinkInfo(it.optString("newurl")) }
        return this
    }

    /** The page a web banner opens. */
    fun url(): String? = url

    fun title(): String? = title

    fun type(): Int = type

    /** The app route a tap opens (may hold a web address, e.g. "/web?url=http..."). */
    fun routeUrl(): String = route

    /** The page a type-1 (web) banner opens; same as url(). */
    fun linkUrl(): String? = url

    /** The link of a type-3 banner (a mini program or other app link). */
    fun miniApp(): LinkInfo = linkInfo

    /** The same keys that parse reads. */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("img", imageUrl ?: "")
        json.put("route", route)
        json.put("type", type)
        json.put("url", url ?: "")
        json.put("media", mediaUrl ?: "")
        json.put("title", title ?: "")
        val link = JSONObject()
        link.put("newurl", linkInfo.getNewUrl())
        json.put("linkinfo", link)
        return json
    }

    /** A tap does something: the banner has a route, a page or a link. */
    fun isClickable(): Boolean {
        return route.isNotEmpty() || (type == 1 && !url.isNullOrEmpty())
                || (type == 3 && linkInfo.getNewUrl().isNotEmpty())
    }
}
