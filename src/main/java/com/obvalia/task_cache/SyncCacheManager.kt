/*
 * Singleton CacheManager that stays switched off until init runs: before then every get returns an
 * empty CacheResponse and every put returns false without touching a core. init installs the given
 * CacheCore once; later calls return at once and leave the first core in place.
 */
package com.obvalia.task_cache

import com.obvalia.task_cache.cache.CacheCore
import com.obvalia.task_cache.entity.CacheResponse
import kotlin.jvm.JvmStatic

class SyncCacheManager() : CacheManager() {

    override fun <T> getCache(key: String, clazz: Class<T>?): CacheResponse<T> {
        if (!enabled) {
            //没有初始化直接不去缓存里取
            return CacheResponse<T>()
        }
        return super.getCache(key, clazz)
    }

    override fun <T> putCache(key: String, data: T?, expiredTime: Long): Boolean {
        if (!enabled) {
            //没有初始化直接不去缓存里写
            return false
        }
        return super.putCache(key, data, expiredTime)
    }

    companion object {
        /**
         * Volatile so a reader that sees true also sees the core set before it.
         */
        @Volatile
        private var enabled: Boolean = false

        private val lazyInstance: Lazy<SyncCacheManager> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SyncCacheManager()
        }

        fun getInstance(): SyncCacheManager {
            return lazyInstance.value
        }

        @JvmStatic
        fun init(cacheCore: CacheCore) {
            if (enabled) {
                return
            }
            getInstance().setCacheCore(cacheCore)
            enabled = true
        }
    }
}
