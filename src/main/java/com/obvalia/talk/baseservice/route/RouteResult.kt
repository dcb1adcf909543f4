package com.obvalia.talk.baseservice.route

import org.json.JSONObject

class RouteResult(private val success: Boolean, private val response: JSONObject = JSONObject()) {

    private var cached = false

    private var callback: ((result: Boolean, response: JSONObject) -> Unit)? = null

    constructor(success: Boolean, response: JSONObject = JSONObject(), cached: Boolean) : this(success, response) {
        this.cached = cached
    }

    fun getData(): JSONObject {
        return response
    }

    fun isCached(): Boolean {
        return cached
    }

    fun getCallback(): ((result: Boolean, response: JSONObject) -> Unit)? {
        return callback
    }

    fun isSuccess() = success

    /**
     * Other names for isSuccess: whether the route was opened.
     */
    fun isNavigated() = success

    fun isHandled() = success


    public fun setCallback(callback: ((result: Boolean, response: JSONObject) -> Unit)?) {
        this.callback = callback
    }


    /**
     * Returns string representation of the [RouteResult] including its properties.
     */
    override fun toString(): String = "RouteResult(result=$success, data=$response)"

    /**
     * Returns hash code.
     */
    override fun hashCode(): Int {
        // cached and callback are left out of hashCode, equals and toString, so results that
        // differ only in these compare equal.
        var result = if (success) 1 else 0
        result = 31 * result + response.hashCode()
        return result
    }

    /**
     * Returns `true` if this object is equal to the other object, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteResult) return false

        if (success != other.success) return false
        // JSONObject does not override equals, so two payloads compare equal only when they are
        // the same instance.
        if (response != other.response) return false

        return true
    }
}
