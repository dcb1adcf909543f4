package com.obvalia.talk.baseservice.query

/**
 * A session listener that also hears the finish served from cache: onCacheQueryFinish(true) when
 * every routine answered from cache, onCacheQueryFinish(false) for the final finish.
 */
interface CoroutineQueryCacheListener : CoroutineQueryListener {
    fun onCacheQueryFinish(fromCache: Boolean)

    override fun onQueryFinish() {
        onCacheQueryFinish(false)
    }
}
