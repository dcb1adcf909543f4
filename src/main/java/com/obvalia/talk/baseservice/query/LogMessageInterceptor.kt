/*
 * A network interceptor that adds an h-src header from AppHelper.appType and an app-ver header
 * with the app's version name to each request, then forwards the rebuilt request.
 */
package com.obvalia.talk.baseservice.query

import com.obvalia.network.HttpEngine
import com.obvalia.utils.ContextUtil
import com.obvalia.utils.Util
import com.obvalia.utils.helper.AppHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LogMessageInterceptor : HttpEngine.NetworkInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        builder.addHeader("h-src", AppHelper.appType.toString())
        // Looked up again on every request rather than cached.
        val version = Util.getAppVersionName(ContextUtil.getContext())
        builder.addHeader("app-ver", version)
        return chain.proceed(builder.build())
    }
}
