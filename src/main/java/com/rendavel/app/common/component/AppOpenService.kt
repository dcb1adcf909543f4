/*
 * Router service that opens another app. parseData stores the raw cmp, scheme and marketcmp
 * parameters, and startService URL-decodes them and launches. Given a package name, it starts that
 * package's launch intent, aimed at the scheme URI when one is set, or opens the market page for
 * the package if nothing is launchable. Without a package name, it views the scheme URI and falls
 * back to the marketcmp market entry when that start throws. Decoding errors are ignored, which
 * leaves the value undecoded.
 */
package com.rendavel.app.common.component

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import cn.cydevex.util.AndroidPlatformUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

@Route(path = "/app_common/service/open/app", name = "打开APP的路由")
internal class AppOpenService: RendaVelProvider() {
    /**
     * Set by parseData and read by startService, so parseData must run first. Each field defaults
     * to an empty string.
     */
    private var component: String = ""
    private var schema: String = ""
    private var marketComponent: String = ""

    override fun parseData(param: Param) {
        component = param.getString("cmp", "")
        schema = param.getString("scheme", "")
        marketComponent =  param.getString("marketcmp","")
    }

    override fun startService(activity: Activity?): RouteResult {
        try {
            component = URLDecoder.decode(component, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(component)) {
            try {
                schema = URLDecoder.decode(schema, StandardCharsets.UTF_8.name())
            } catch (e: Exception) {
            }
            val intent = Intent()
            // With neither a package nor a scheme, nothing is launched and false is returned.
            if (!TextUtils.isEmpty(schema)) {

                intent.data = Uri.parse(schema)
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                try {
                    marketComponent = URLDecoder.decode(marketComponent, StandardCharsets.UTF_8.name())
                } catch (e: Exception) {
                }

                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    // Any start failure lands here, such as no app handling the URI. The market
                    // opens only when marketcmp is non-empty, and the result is false either way.
                    if (!TextUtils.isEmpty(marketComponent)) {
                        AndroidPlatformUtil.openMarket(activity, marketComponent)
                    }
                    return RouteResult(false)
                }
                return RouteResult(true)
            } else {
                return RouteResult(false)
            }
        } else {
            // A null activity yields no launch intent and also skips the market branch, yet the
            // result is still true.
            val intent = activity?.packageManager?.getLaunchIntentForPackage(component)
            if (intent != null) {

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    schema = URLDecoder.decode(schema, StandardCharsets.UTF_8.name())
                } catch (e: Exception) {
                }

                if (!TextUtils.isEmpty(schema)) {
                    // Setting flags replaces the earlier addFlags value with NEW_TASK alone, while
                    // the intent keeps the target the package manager gave it.
                    intent.data = Uri.parse(schema)
                    intent.action = Intent.ACTION_VIEW
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                }

                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                }
            } else if (activity != null) {
                AndroidPlatformUtil.openMarket(activity, component)
            }
            // Reports true on this path even when startActivity threw and the error was ignored.
            return RouteResult(true)
        }

    }

}
