package com.obvalia.web

import android.net.Uri
import com.obvalia.utils.ContextUtil

/**
 * Urls the web screen refuses to open: anything but web pages (http, https), the app's offline
 * packages, and files inside the app's own storage. "javascript:", "content:", "intent:" and
 * files elsewhere on the device are forbidden.
 */
object ForbiddenWebSet {

    private val allowedSchemes = setOf("http", "https", "palfishoffline")

    fun isForbiddenUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return true
        }
        val uri = try {
            Uri.parse(url.trim())
        } catch (e: Exception) {
            return true
        }
        val scheme = uri.scheme?.lowercase() ?: return true
        if (scheme in allowedSchemes) {
            return false
        }
        if (scheme == "file") {
            val path = uri.path ?: return true
            if (path.contains("..")) {
                return true
            }
            val context = ContextUtil.getContext() ?: return true
            val ownDirs = listOfNotNull(
                context.applicationInfo?.dataDir,
                context.filesDir?.absolutePath,
                context.cacheDir?.absolutePath,
                context.getExternalFilesDir(null)?.parent
            )
            return ownDirs.none { path.startsWith(it) }
        }
        return true
    }
}
