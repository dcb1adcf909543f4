/*
 * Implementations report, for each URL string, whether they intercept it.
 */
package com.obvalia.baselogic.web

interface UrlInterceptor {
    fun shouldIntercept(url: String): Boolean
}
