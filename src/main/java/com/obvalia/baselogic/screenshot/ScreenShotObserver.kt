/*
 * Watches the external images MediaStore collection for newly added screenshots. For each one, it
 * notifies a single registered Observe listener with the screenshot path, the tag
 * "rendavel_generate" and a QR code image URL. The companion object owns one shared instance:
 * start sets the listener and re-registers, and stop clears the listener and unregisters. Change
 * callbacks and listener calls both run on one background HandlerThread, and the QR image load
 * must finish before the listener is told.
 */
package com.obvalia.baselogic.screenshot

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.cydevex.webimage.ImageLoaderImpl

import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.utils.QrCodeModel
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

import java.io.File

class ScreenShotObserver private constructor(private val context: Context) {
    private var listener: Observe? = null
    private var resolver: ContentResolver? = null
    private var contentObserver: ContentObserver? = null
    private val thread: HandlerThread
    private var handler: Handler? = null
    /**
     * Holds the QR code URL last read from preferences or fetched, not a file path; it is passed
     * to the listener as imgUrl, or as "" when null.
     */
    private var lastPath: String? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ScreenShotObserver? = null
        private val externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
        private val projection = arrayOf(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
        )

        /**
         * Creates the instance once with double-checked locking on the application context, so
         * later calls reuse it and only swap the listener; registerObserver then drops any earlier
         * registration before adding a new one.
         */
        fun start(context: Context, observe: Observe) {
            if (instance == null) {
                synchronized(ScreenShotObserver::class.java) {
                    if (instance == null) {
                        instance = ScreenShotObserver(context.applicationContext)
                    }
                }
            }
            instance?.listener = observe
            instance!!.registerObserver()
        }

        /**
         * Leaves the instance and its HandlerThread alive, so a later start reuses them.
         */
        fun stop() {
            instance?.listener = null
            instance?.unregisterObserver()
        }
    }

    init {
        thread = HandlerThread("content_observer").apply {
            start()
        }
        // Messages come only from sendPath, with the screenshot path in obj; after the listener
        // runs, a media-scanner broadcast asks the system to scan that file.
        handler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                listener?.onScreenShot(msg.obj.toString(), "rendavel_generate", lastPath ?: "")
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(msg.obj.toString()))
                    )
                )
            }
        }
    }

    private fun isAddedRecently(addedTime: Long): Boolean {
        // DATE_ADDED is in seconds, so it is scaled to milliseconds; for example, added at 1_000 s
        // with now at 1_001_200 ms gives 1_200 < 1_500, true, while 1_600 ms later is rejected.
        return System.currentTimeMillis() - addedTime * 1000 < 1500
    }

    @SuppressLint("DefaultLocale")
    private fun isScreenshotPath(path: String): Boolean {
        // For example, /DCIM/Screenshots/a.png lowercases to contain "screenshot" and passes.
        val lowerCasePath = path.toLowerCase()
        // Paths tagged "rendavel_generate" are rejected even when they contain "screenshot"; that
        // tag match is case-sensitive, unlike the "screenshot" match.
        val isFromPal = path.contains("rendavel_generate")
        return !isFromPal && (lowerCasePath.contains("screenshot"))
    }

    private fun registerObserver() {
        // Dropping the earlier registration first keeps repeated start calls from stacking
        // observers on the same resolver.
        unregisterObserver()
        resolver = context.contentResolver
        // Passing handler makes onChange run on the content_observer thread rather than the
        // caller's thread.
        contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                var cursor: Cursor? = null
                // Only URIs under the external images collection are queried; others fall straight
                // through to super.
                if (uri != null && uri.toString().startsWith(externalContentUri)) {
                    try {
                        // Sorting by DATE_ADDED descending makes the first row the newest image
                        // under that URI.
                        cursor = resolver?.query(uri, projection, null, null, "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC")
                        if (cursor?.moveToFirst() == true) {
                            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                            val addedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED))
                            if (isScreenshotPath(path) && isAddedRecently(addedTime)) {
                                // With a cached QR URL, the listener is notified as soon as that
                                // image loads, and a fresh URL is fetched alongside only to update
                                // the cache and preload it for the next screenshot.
                                val qrUrl = BaseSPConstants.getQrCodeUrl()
                                if (!qrUrl.isNullOrEmpty()) {
                                    lastPath = qrUrl
                                    ImageLoaderImpl.getInstance().loadImage(qrUrl) { isSuccess, bitmap, url ->
                                        sendPath(path, this@ScreenShotObserver, isSuccess, bitmap, url)
                                    }
                                    QrCodeModel(HttpTaskBuilder.toLifecycleOwner(context), { url ->
                                        if (!url.isNullOrEmpty()) {
                                            if (!TextUtils.equals(qrUrl, url)) {
                                                BaseSPConstants.setQrCodeUrl(url)
                                                ImageLoaderImpl.getInstance().loadImage(url) { _, _, _ ->

                                                }
                                            }
                                        }
                                    })
                                } else {
                                    // With no cached URL, the listener waits for the fetch; a null
                                    // or empty result notifies nobody.
                                    QrCodeModel(HttpTaskBuilder.toLifecycleOwner(context), { url ->
                                        lastPath = url
                                        if (!url.isNullOrEmpty()) {
                                            BaseSPConstants.setQrCodeUrl(url)
                                            ImageLoaderImpl.getInstance().loadImage(url) { isSuccess, bitmap, imageUrl ->
                                                sendPath(path, this@ScreenShotObserver, isSuccess, bitmap, imageUrl)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // ignored; the cursor is closed below
                    } finally {
                        cursor?.close()
                    }
                }
                super.onChange(selfChange, uri)
            }

            // Hops to the handler so the listener and the broadcast run on the handler thread,
            // whatever thread the image loader calls back on.
            private fun sendPath(path: String, observer: ScreenShotObserver, isSuccess: Boolean, bitmap: Bitmap?, imageUrl: String?) {
                val message = Message.obtain()
                message.obj = path

                observer.handler?.sendMessage(message)
            }
        }
        // notifyForDescendants set to true lets per-image URIs under the collection trigger
        // onChange.
        resolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver!!)

    }

    private fun unregisterObserver() {
        contentObserver?.let { context.contentResolver.unregisterContentObserver(it) }
    }
}
