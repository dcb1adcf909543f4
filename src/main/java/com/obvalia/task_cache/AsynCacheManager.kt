/*
 * Subclass of CacheManager that inherits its locked get and put unchanged.
 */
package com.obvalia.task_cache

class AsynCacheManager() : CacheManager() {

    companion object {
        private val lazyInstance: Lazy<AsynCacheManager> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AsynCacheManager()
        }
    }
}
