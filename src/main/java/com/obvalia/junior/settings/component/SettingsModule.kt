/*
 * Registers a handler during module init that maps the "/account/modify/englishname" route to the
 * English name settings page through ARouter.
 */
package com.obvalia.junior.settings.component

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.router.Route

class SettingsModule : cn.cydevex.framework.module.Module {
    override fun init() {
        Route.instance().register("/account/modify/englishname", object : Route.Handler() {
            // ARouter's navigation(activity, requestCode) with request code 0 starts the page for
            // a result from the given activity.
            override fun handle(activity: Activity, params: Param): Boolean {
                // Jump to the English name settings page
                ARouter.getInstance().build("/junior_setting/english/name").navigation(activity,0)
                return true
            }
        })
    }
}
