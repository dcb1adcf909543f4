/*
 * Immutable cache settings: a caching switch, a time defaulting to -1, an optional key and a
 * repeat-callback flag, exposed through read-only accessors; toString prints all four fields.
 */
package com.obvalia.talk.baseservice.query

data class CacheConfig(
    private val openCache: Boolean = false,
    private val cacheTime: Long = -1,
    private val undressedCacheKey: String? = null,
    private val repetitionCallback:Boolean = false
) {

    val isOpenCache
        get() = openCache

    val cacheKey
        get() = undressedCacheKey

    fun getCacheTime(): Long {
        return cacheTime
    }

    fun isRepetitionCallback():Boolean{
        return repetitionCallback
    }

    override fun toString(): String {
        return "CacheConfig(openCache=$openCache, cacheTime=$cacheTime, undressedCacheKey=$undressedCacheKey, repetitionCallback=$repetitionCallback)"
    }

}
