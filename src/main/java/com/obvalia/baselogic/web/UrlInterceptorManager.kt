package com.obvalia.baselogic.web

object UrlInterceptorManager {

    /**
     * The object itself, for Java callers that reach it as UrlInterceptorManager.Companion.
     */
    @JvmField
    val Companion: UrlInterceptorManager = this

    private val interceptors = ArrayList<UrlInterceptor>()

    fun intercept(url: String): Boolean {
        var used = false

        // Every interceptor is asked, even after one returns true. The result is true if any of
        // them did.
        for (interceptor in interceptors) {
            if (interceptor.shouldIntercept(url)) {
                used = true
            }
        }

        return used
    }

    fun addInterceptor(targetInterceptor: UrlInterceptor) {
        // Entries are compared with ==, so an interceptor equal to one already registered is
        // ignored.
        for (interceptor in interceptors) {
            if (targetInterceptor == interceptor) {
                return;
            }
        }

        interceptors.add(targetInterceptor)
    }

    fun removeInterceptor(targetInterceptor: UrlInterceptor) {
        for (interceptor in interceptors) {
            if (targetInterceptor == interceptor) {
                interceptors.remove(interceptor)
                // addInterceptor keeps entries unique, and iterating on after a removal would fail
                break
            }
        }
    }
}
