package com.obvalia.baselogic.utils

import android.net.Uri

/** Short forms of web addresses for analytics tags. */
object UrlUtils {

    /** Host and path without scheme and query; null for an empty address. */
    @JvmStatic
    fun simplify(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val uri = Uri.parse(url)
        val host = uri.host ?: return url.substringBefore('?')
        return host + (uri.path ?: "")
    }

    /** The last path segment, or the host when the path is empty. */
    @JvmStatic
    fun getUrlTag(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        val uri = Uri.parse(url)
        return uri.lastPathSegment ?: uri.host ?: url
    }

    @JvmStatic
    fun formatUrl(url: String?): String = simplify(url) ?: ""
}
