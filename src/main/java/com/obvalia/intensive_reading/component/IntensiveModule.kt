/*
 * When the module loads, it registers a handler for the interactive home path that forwards to the
 * intensive-reading homepage through ARouter, carrying the kid parameter.
 */
package com.obvalia.intensive_reading.component

import android.app.Activity

import cn.cydevex.framework.module.Module
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.router.Route

class IntensiveModule : Module {
    override fun load() {
        Route.instance().register("/interactive/home/:kid", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {
                val kid = param.getLong("kid")
                // A kid of zero or below is not forwarded, and the handler returns false to report
                // the route as not handled.
                if (kid > 0) {
                    ARouter.getInstance()
                            .build("/intensive/reading/activity/homepage")
                            .withLong("kid", kid)
                            .navigation()
                    return true
                }
                return false

            }
        })
    }
}
