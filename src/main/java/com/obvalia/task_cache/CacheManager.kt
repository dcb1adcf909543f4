/*
 * Wraps a CacheCore behind a read-write lock, so several reads may run at once while each write
 * runs alone. Reads and writes go straight to whichever core is current, and setCacheCore swaps
 * that core without taking the lock.
 */
package com.obvalia.task_cache

import com.obvalia.task_cache.cache.CacheCore
import com.obvalia.task_cache.entity.CacheResponse
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 缓存管理
 */
open class CacheManager() {

    /**
     * 缓存管理
     */
    private var cacheCore: CacheCore = CacheCore.Builder().build()

    private val lock: ReadWriteLock = ReentrantReadWriteLock()

    private fun getCacheCore() : CacheCore {
        return cacheCore
    }

    /**
     * 从缓存中取数据
     */
    open fun <T> getCache(key: String, clazz: Class<T>?) : CacheResponse<T> {
        lock.readLock().lock()
        try {
            return getCacheCore().get(key, clazz)
        } finally {
            lock.readLock().unlock()
        }
    }

    /**
     * 往缓存写数据
     */
    open fun <T> putCache(key: String, data: T?, expiredTime: Long) : Boolean {
        lock.writeLock().lock()
        try {
            // CacheCore.put takes the data before the key, the reverse of this method's order.
            return getCacheCore().put(data, key, expiredTime)
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun setCacheCore(cacheCore: CacheCore) {
        this.cacheCore = cacheCore
    }
}
