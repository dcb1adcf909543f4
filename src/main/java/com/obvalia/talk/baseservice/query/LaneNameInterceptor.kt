/*
 * Adds a weldalor-group header holding the construction-time lane name to every request passing
 * this network interceptor, then continues the chain.
 */
package com.obvalia.talk.baseservice.query

import com.obvalia.network.HttpEngine
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LaneNameInterceptor(private val laneName: String) : HttpEngine.NetworkInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        builder.addHeader("weldalor-group", laneName)
        return chain.proceed(builder.build())
    }

}
