/*
 * Module whose init registers a /select/region route. The handler opens the country picker through
 * ARouter for a result, choosing the pad or phone screen by ispad.
 */
package com.rendavel.app.common.component

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import cn.cydevex.framework.module.Module
import com.obvalia.log.Param
import com.obvalia.router.Route

class SettingsModule : Module {

    override fun init() {
        registerRoutes()
    }

    private fun registerRoutes() {
        Route.instance().register("/select/region",
            object : Route.Handler() {
                override fun handle(activity: Activity, param: Param): Boolean {
                    // merge_china is forwarded under the extra name exclude and exclude_china
                    // under excludeChina, and both default to false. request_code defaults to 0.
                    val mergeChina = param.getBoolean("merge_china", false)
                    val requestCode = param.getInt("request_code", 0)
                    val excludeChina = param.getBoolean("exclude_china", false)
                    val isPad = param.getBoolean("ispad", false)

                    val path =
                        if (isPad) "/base/activity/select/country/pad" else "/base/activity/select/country"
                    ARouter.getInstance()
                        .build(path)
                        .withBoolean("exclude", mergeChina)
                        .withBoolean("excludeChina", excludeChina)
                        .navigation(activity, requestCode)
                    // Reports the route as handled in every case.
                    return true
                }
            })
    }

}
