package com.obvalia.talk.baseservice.route

import org.json.JSONObject

/**
 * data is the success flag and data2 is the response payload.
 */
class RouteResult(private val data: Boolean, private val data2: JSONObject = JSONObject()) {

    private var cached = false

    private var callback: ((result: Boolean, response: JSONObject) -> Unit)? = null

    constructor(data: Boolean, data2: JSONObject = JSONObject(), cached: Boolean) : this(data, data2) {
        this.cached = cached
    }

    fun getData(): JSONObject {
        return data2
    }

    fun isCached(): Boolean {
        return cached
    }

    fun getCallback(): ((result: Boolean, response: JSONObject) -> Unit)? {
        return callback
    }

    fun isSuccess() = data

    /**
     * Other names for isSuccess: whether the route was opened.
     */
    fun isNavigated() = data

    fun isHandled() = data


    public fun setCallback(callback: ((result: Boolean, response: JSONObject) -> Unit)?) {
        this.callback = callback
    }


    /**
     * Returns string representation of the [RouteResult] including its properties.
     */
    override fun toString(): String = "RouteResult(result=$data, data=$data2)"

    /**
     * Returns hash code.
     */
    override fun hashCode(): Int {
        // cached and callback are left out of hashCode, equals and toString, so results that
        // differ only in these compare equal.
        var result = if (data) 1 else 0
        result = 31 * result + data2.hashCode()
        return result
    }

    /**
     * Returns `true` if this object is equal to the other object, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteResult) return false

        if (data != other.data) return false
        // JSONObject does not override equals, so two payloads compare equal only when they are
        // the same instance.
        if (data2 != other.data2) return false

        return true
    }
}
