package com.obvalia.baselogic.utils

import android.content.Context
import com.danikula.videocache.file.FileNameGenerator
import com.obvalia.baselogic.base.BaseApp
import java.io.File
import java.security.MessageDigest

/**
 * Names the files of the video cache: the MD5 of the video address, without extension, in the
 * "video-cache" folder of the app's cache directory.
 */
object VideoCacheFileNameGenerator : FileNameGenerator {

    override fun generate(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }

    fun getCacheDir(context: Context): File {
        val dir = File(context.cacheDir, "video-cache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** The cached file of a video, or null when it has not been cached. */
    fun getCacheFile(url: String?): File? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val context = BaseApp.getApplication() ?: return null
        val file = File(getCacheDir(context), generate(url))
        return if (file.exists()) file else null
    }
}
