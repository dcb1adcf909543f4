/*
 * Wraps an HttpTask so that one failure with error code -11 is retried once, and can serve a
 * cached response before the network answers. The caller sets currentTask, optionally configures
 * cacheConfig, then calls start(). That starts the task and, if caching is on, loads the cache on
 * an IO coroutine. Results from the cache or the network meet in notifyListener. The shared
 * cacheDelivered and cachedResponse fields keep the listener from receiving the same data twice. A
 * lifecycle owner, when given, lets ON_DESTROY cancel the running task.
 */
package com.obvalia.talk.baseservice.query

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import com.obvalia.task_cache.SyncCacheManager
import com.obvalia.utils.LogEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.encodeUtf8
import org.json.JSONException
import org.json.JSONObject

class HttpTaskRetryStrategy(
    private val lifecycleOwner: LifecycleOwner?,
    private val suffix: String,
    private val listener: HttpTask.Listener?
) : HttpTask.Listener, LifecycleObserver {
    /**
     * Allows at most one retry, since onTaskFinish requires retryCount < 1; it is never reset, so
     * the limit holds for the whole instance.
     */
    private var retryCount = 0
    private var currentTask: HttpTask? = null

    /**
     * Read by start() and onTaskFinish, so it must be set before start() to take effect.
     */
    var cacheConfig = CacheConfig()

    init {
        if (lifecycleOwner != null) {
            LogEx.debug("RetryStrategy - AddObserver")
            lifecycleOwner?.lifecycle?.addObserver(this)
        }
    }

    /**
     * MD5 hex of cacheConfig.cacheKey, computed lazily on first cache access.
     */
    private var cacheKey: String? = null
    private var cachedResponse: String? = null
    /**
     * Set when the network result is delivered, so a cache read finishing later does not call the
     * listener again.
     */
    private var cacheDelivered = false

    private fun computeCacheKey() {
        if (TextUtils.isEmpty(cacheKey) && cacheConfig.cacheKey != null) {
            cacheKey = cacheConfig.cacheKey!!.encodeUtf8().md5().hex()
        }
    }

    /**
     * Compares raw response strings; it returns false when the task or the cached string is null.
     */
    private fun matchesCachedResponse(task: HttpTask?): Boolean {
        val c = cachedResponse
        return task != null && c != null && task.result?.responseString == c
    }

    /**
     * Reads on IO and then switches to Main to deliver, but only if no network result has been
     * delivered yet and the parsed cache result reports success.
     */
    private fun loadCache() {
        CoroutineScope(Dispatchers.IO).launch {
            computeCacheKey()
            cachedResponse =
                SyncCacheManager.getInstance().getCache(cacheKey!!, String::class.java).value
            if (cachedResponse == null) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (!cacheDelivered) {
                    currentTask?.result = parseResult(cachedResponse)
                    LogEx.debug(suffix + " 获取缓存数据 " + cachedResponse)

                    if (currentTask?.result?.success == true) {
                        notifyListener(true, currentTask)
                    }
                }
            }
        }
    }

    /**
     * The flag is true for cache hits and false for network results; only an HttpTaskListener
     * receives it, and other listeners just get onTaskFinish.
     */
    private fun notifyListener(success: Boolean, task: HttpTask?) {
        if (listener is HttpTaskListener) {
            listener.onTaskComplete(success, task)
        } else {
            listener?.onTaskFinish(task)
        }
    }

    /**
     * Invalid JSON yields an empty JSONObject plus an error message; an empty or null response
     * leaves json unset.
     */
    private fun parseResult(response: String?): HttpEngine.Result {
        val result = HttpEngine.Result()
        result.responseString = response
        if (!TextUtils.isEmpty(response)) {
            try {
                result.json = JSONObject(response)
            } catch (e: JSONException) {
                result.json = JSONObject()
                result.setErrorMessage("响应解析失败")
            }
        }
        result.parseResult(true)
        return result
    }

    /**
     * Stores only successful results that have a response string, with the lifetime taken from
     * cacheConfig.getCacheTime().
     */
    private fun saveCache(task: HttpTask) {
        if (task.result?.success != true || task.result?.responseString == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            computeCacheKey()
            val saved = SyncCacheManager.getInstance().putCache(
                cacheKey!!,
                task.result?.responseString, cacheConfig.getCacheTime()
            )
            LogEx.debug(suffix + " 保存数据 " + saved)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogEx.debug("RetryStrategy - CancelHttpTask")
        currentTask?.cancel()
        // Clearing this makes matchesCachedResponse return false afterwards.
        cachedResponse = null
    }

    override fun onTaskFinish(task: HttpTask?) {
        // For example, a first -11 failure raises retryCount from 0 to 1 and restarts the task
        // with this as its listener. A second -11 failure falls through to delivery.
        if (task?.result?.success == false
            && task.result?.errorCode == -11
            && retryCount < 1
            && !NO_RETRY_PATHS.contains(suffix)
        ) {
            retryCount++
            currentTask = task
            task.startWithListener(this)
        } else {
            // The observer stays registered during a retry, so destroying the owner can still
            // cancel the restarted task.
            if (lifecycleOwner != null) {
                LogEx.debug("RetryStrategy - RemoveObserver")
                lifecycleOwner?.lifecycle?.removeObserver(this)
            }

            LogEx.debug(suffix + " 远端返回数据 " + task?.result?.responseString)
            if (cacheConfig.isOpenCache) {
                // Skips the callback when the network string equals the cached one, unless
                // isRepetitionCallback() asks for it anyway.
                if (!matchesCachedResponse(task) || cacheConfig.isRepetitionCallback()) {
                    cacheDelivered = true// 避免多次回调listener
                    notifyListener(false, task)
                }
                saveCache(task!!)
            } else {
                notifyListener(false, task)
            }
        }
    }

    fun start() {
        if (cacheConfig.isOpenCache) {
            loadCache()
        }
        currentTask?.start()
    }

    fun getCurrentTask(): HttpTask? {
        return currentTask
    }

    fun setCurrentTask(task: HttpTask?) {
        this.currentTask = task
    }

    /**
     * Matched exactly against suffix; these paths never retry.
     */
    companion object {
        private val NO_RETRY_PATHS = arrayListOf(
            "/push/unbind",
            "/account/uptoken",
            "/account/nonce_uptoken"
        )
    }
}
