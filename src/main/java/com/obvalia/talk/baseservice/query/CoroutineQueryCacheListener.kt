package com.obvalia.talk.baseservice.query

/**
 * A session listener that also hears the finish served from cache: onCacheQueryFinish(true) when
 * every routine answered from cache, onCacheQueryFinish(false) for the final finish.
 */
interface CoroutineQueryCacheListener : CoroutineQueryListener {
    fun onCacheQueryFinish(fromCache: Boolean) {
        onFinished(fromCache)
    }

    /** The same finish under the name some listeners use; onCacheQueryFinish passes it on. */
    fun onFinished(fromCache: Boolean) {
    }

    override fun onQueryFinish() {
        onCacheQueryFinish(false)
    }
}
