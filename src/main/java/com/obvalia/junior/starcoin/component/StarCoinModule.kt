/*
 * Registers a handler for the my_starcoin route when the module loads. The handler reads a star
 * count and forwards it to an ARouter page, choosing a tablet or phone variant of that page by
 * device.
 */
package com.obvalia.junior.starcoin.component

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import cn.cydevex.framework.module.Module
import com.obvalia.log.Param
import com.obvalia.router.Route
import com.obvalia.utils.AndroidPlatformUtil

class StarCoinModule : Module {
    override fun load() {
        Route.instance().register("/junior_star_coin/my_starcoin", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {
                val starCount = param.getInt("starCount", 0)
                // The suffix is appended to the base path, so a tablet opens
                // /junior_star_coin/my_starcoin/pad and any other device opens
                // /junior_star_coin/my_starcoin/def; a missing starCount is sent as 0.
                val form = if (AndroidPlatformUtil.isTablet(activity)) {
                    "/pad"
                } else {
                    "/def"
                }
                ARouter.getInstance()
                    .build("/junior_star_coin/my_starcoin$form")
                    .withInt("starCount", starCount)
                    .navigation(activity)
                // Returns true unconditionally once navigation has been requested.
                return true
            }
        })
    }
}
