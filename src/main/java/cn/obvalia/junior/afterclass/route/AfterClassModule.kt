/*
 * Registers a router handler when the module is initialised. The handler copies five numeric
 * fields from the route Param into a JSONObject and hands it to
 * ViceCourseFeedBackDialog.checkHaveFeedback.
 */
package cn.obvalia.junior.afterclass.route

import android.app.Activity

import cn.cydevex.framework.module.Module
import cn.obvalia.junior.afterclass.dialog.ViceCourseFeedBackDialog

import com.obvalia.log.Param
import com.obvalia.router.Route

import org.json.JSONException
import org.json.JSONObject

class AfterClassModule : Module {

    override fun init() {
        registerRoutes()
    }

    private fun registerRoutes() {

        val routerIml = Route.instance()
        routerIml.register("/improve/course/feedback", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {

                val dataMap = JSONObject()
                // A JSONException is only logged; keys added before it stay, and the check still
                // runs with the partial object.
                try {
                    dataMap.put("questionCount", param.getInt("questionCount"))
                    dataMap.put("stamp", param.getLong("stamp"))
                    dataMap.put("uid", param.getLong("uid"))
                    dataMap.put("secid", param.getLong("secid"))
                    dataMap.put("roomid", param.getLong("roomid"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ViceCourseFeedBackDialog.checkHaveFeedback(dataMap)
                // The route always reports itself handled.
                return true
            }
        })
    }

    companion object
}
