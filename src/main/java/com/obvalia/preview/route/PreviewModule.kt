/*
 * Registers the /preview/listen/:id route when the module initialises; its handler opens the play
 * screen through ARouter, passing the route id as preview_id together with kid.
 */
package com.obvalia.preview.route

import android.app.Activity
import cn.cydevex.framework.module.Module
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.router.Route

class PreviewModule: Module {
    override fun initModule() {
        registerRoutes()
    }

    private fun registerRoutes() {
        Route.instance().register("/preview/listen/:id", object : Route.Handler() {
            override fun handle(activity: Activity?, param: Param): Boolean {
                val previewId = param.getLong("id")
                val kid = param.getLong("kid", 0L)
                // An id of 0 opens nothing and returns false; kid falls back to 0 when absent and
                // is forwarded either way.
                if (previewId != 0L) {
                    ARouter.getInstance().build("/preview/activtiy/play")
                            .withLong("preview_id", previewId)
                            .withLong("kid", kid)
                            .navigation()
                    return true
                }
                return false
            }
        })
    }
}
