/*
 * Opens app pages from route strings or web URLs. navigate tries three paths in order: http URLs
 * go to the web page route, then the custom Route table is tried with params folded into the URL,
 * and finally ARouter is used through buildPostcard. buildPostcard merges query parameters and
 * maps the path with OpenRouteMapping. canRoute checks the same two routers without opening
 * anything.
 */
package com.obvalia.talk.baseservice.route

import android.app.Activity
import android.net.Uri

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.router.Route
import com.obvalia.talk.baseservice.service.RendaVelProvider

import java.net.URLEncoder
import java.util.Locale

object RouterConstants {

    /**
     * 路由开关，默认为true
     */
    private var routeEnabled = true

    /**
     * Fills ":key" placeholders first, otherwise adds key=value to the query. For example,
     * "/a/:id" with id=5, t=2, c=3 gives "/a/5?t=2" and then "/a/5?c=3&t=2", because later keys go
     * to the front of the query. Only the first occurrence of a placeholder is replaced, and
     * values are not URL-encoded.
     */
    private fun applyParamsToRoute(routeString: String, params: Param): String {
        val route = StringBuilder(routeString)
        params.params.forEach {
            val path = ":${it.key}"
            if (route.contains(path)) {
                val start = route.indexOf(path)
                val end = start + path.length
                route.replace(start, end, it.value.toString())
            } else {
                if (route.contains("?")) {
                    route.insert(route.indexOf("?") + 1, "${it.key}=${it.value}&")
                } else {
                    route.append("?${it.key}=${it.value}")
                }
            }
        }
        return route.toString()
    }


    fun canRoute(url: String): Boolean {
        if (Route.instance().canRoute(url)) {
            return true
        }

        // completion throws when ARouter has no registered path for the mapped route, and that is
        // reported as not routable.
        var postcard = buildPostcard(url)
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            return false
        } catch (e: HandlerException) {
            return false
        }

        return true
    }

    fun buildPostcard(routeString: String, params: Param = Param()): Postcard? {
        try {
            // Flags are read before query parameters are merged, so only the caller's Param can
            // set them.
            val flags = params.getInt("flags", 0)

            val uri = Uri.parse(routeString)
            val names = uri.queryParameterNames
            if (names?.size ?: 0 > 0) {
                // Query values are written into the caller's own Param, replacing any entry with
                // the same key.
                names.forEach { name -> params.put(name, uri.getQueryParameter(name)) }
            }

            if (routeString.startsWith("palfishoffline://")) {
                params.put("url", routeString);
            }

            val route = OpenRouteMapping.mapRoute(routeString);

            val postcard = ARouter.getInstance().build(route);

            if (flags != 0) {
                postcard.withFlags(flags)
            }

            postcard.applyParams(params)
            return postcard
        } catch (e: UnsupportedOperationException) {
            return null;
        }
    }

    /**
     * 根据路由打开界面
     * @param activity 打开路由的页面，可为空
     * @param routeString 进入页面路由，必填
     * @param params 传递的参数，可选，支持路由自带参数
     */
    fun navigate(activity: Activity?, routeString: String, params: Param = Param()): RouteResult {
        if (routeString.startsWith("http")) {
            return RouteResult(navigateHttp(activity, routeString, params))
        }

        if (activity != null) {
            val url = applyParamsToRoute(routeString, params)
            // Tried only when there is an activity. This router gets the placeholder-filled URL,
            // while the ARouter path below uses the raw string plus params.
            if (Route.instance().openUrl(activity, url)) {
                return RouteResult(true)
            }
        }

        try {
            val postcard = buildPostcard(routeString, params)
            LogisticsCenter.completion(postcard)
            val requestCode = postcard?.extras?.getInt("requestCode", 0) ?: 0
            // A positive requestCode in the extras opens the page for a result. Without an
            // activity, it falls through to a plain navigation.
            if (requestCode > 0 && activity != null) {
                postcard?.navigation(activity, requestCode)
            } else {
                val instance = postcard?.navigation()

                // Provider routes return their own RouteResult from startService. Any other
                // navigation counts as success once no exception is thrown.
                if (instance is RendaVelProvider) {
                    return instance.startService(activity, postcard!!.extras)
                }
            }
        } catch (e: NoRouteFoundException) {
            return RouteResult(false)
        } catch (e: HandlerException) {
            return RouteResult(false)
        }

        return RouteResult(true)
    }

    fun navigateHttp(activity: Activity?, url: String, params: Param = Param()): Boolean {
        try {
            if (url.toLowerCase(Locale.getDefault()).contains("%2f")) {
                params.put("url", url)
            } else {
                val urlEnc: String = URLEncoder.encode(url, "utf-8");
                params.put("url", urlEnc)
            }
            // "/web" does not start with http, so navigate does not come back here. Any exception,
            // including one from encoding, gives false.
            val result = RouterConstants.navigate(activity, "/web", params)
            return result.isSuccess()
        } catch (e: Exception) {
            return false
        }
    }

    fun setRouteEnabled(enabled: Boolean) {
        routeEnabled = enabled
    }

    /**
     * Other names for navigate that callers use for routes, pages and urls alike.
     */
    fun openRoute(activity: Activity?, routeString: String, params: Param = Param()): RouteResult =
        navigate(activity, routeString, params)

    fun openPage(activity: Activity?, routeString: String, params: Param = Param()): RouteResult =
        navigate(activity, routeString, params)

    fun openUrl(activity: Activity?, url: String, params: Param = Param()): RouteResult =
        navigate(activity, url, params)

    fun isRouteEnabled(): Boolean {
        return routeEnabled
    }
}
