/*
 * Makes sure remote resources are in DiskLruCacheUtil's cache before it reports completion. Each
 * non-empty URL gets its own async child on an IO scope. A child resumes at once if the URL is
 * already cached. Otherwise it waits for prefetchWithHandler's onFinished. The caller's handler
 * runs once, after every child has been awaited, and receives an empty string rather than a URL.
 * syncSingleResource does the same for one URL inside the caller's coroutine.
 */
package com.obvalia.talk.baseservice.util

import android.text.TextUtils
import cn.cydevex.util.DiskLruCacheUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FileCacheUtils {

    fun syncResources(lottieUrls: ArrayList<String>, handler: DiskLruCacheUtil.CacheMessageHandler?) {
        // An empty list completes synchronously on the caller's thread, and no coroutine is
        // started.
        if (lottieUrls.isEmpty()) {
            handler?.onFinished("")
            return
        }
        // This is a fresh scope with no parent Job, so nothing outside cancels this work.
        CoroutineScope(Dispatchers.IO).launch {
            val asyncTaskList = mutableListOf<Deferred<String>>()
            lottieUrls.forEach { lottieUrl ->
                if (!TextUtils.isEmpty(lottieUrl)){
                    val task = async {
                        // onFinished must fire only once per prefetch, because resuming the same
                        // continuation twice throws IllegalStateException.
                        return@async suspendCoroutine<String> {
                            if (DiskLruCacheUtil.getInstance().isCached(lottieUrl)) {
                                it.resume(lottieUrl)
                            } else {
                                DiskLruCacheUtil.getInstance().prefetchWithHandler(
                                    lottieUrl,
                                    object : DiskLruCacheUtil.CacheMessageHandler {
                                        override fun onFinished(url: String?) {
                                            // A null URL from the cache falls back to the
                                            // requested URL.
                                            it.resume(url ?: lottieUrl)
                                        }
                                    })
                            }
                        }
                    }
                    asyncTaskList.add(task)
                }
            }
            // All children are already running, so awaiting them in order only waits for the
            // slowest one. If any child throws, the launch fails and the handler is never called.
            asyncTaskList.forEach {
                it.await()
            }
            handler?.onFinished("")
        }
    }

    /**
     * A blank URL returns without calling the handler, unlike the empty-list case in
     * syncResources.
     */
    private suspend fun syncSingleResource(resourceUrl: String, handler: DiskLruCacheUtil.CacheMessageHandler?) {
        if (TextUtils.isEmpty(resourceUrl)) {
            return
        }
        coroutineScope {
            val task = async {
                return@async suspendCoroutine<String> {
                    if (DiskLruCacheUtil.getInstance().isCached(resourceUrl)) {
                        it.resume(resourceUrl)
                    } else {
                        DiskLruCacheUtil.getInstance().prefetchWithHandler(
                            resourceUrl,
                            object : DiskLruCacheUtil.CacheMessageHandler {
                                override fun onFinished(url: String?) {
                                    it.resume(url ?: resourceUrl)
                                }
                            })
                    }
                }
            }
            task.await()
        }
        // The handler receives the requested URL, not the one passed back by the cache callback.
        handler?.onFinished(resourceUrl)
    }
}
