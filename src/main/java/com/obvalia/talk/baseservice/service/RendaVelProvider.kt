package com.obvalia.talk.baseservice.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult

/**
 * A routed service that is run like a page: RouterConstants.navigate (or a caller holding the
 * instance) hands it the route's extras, which become a Param. The "method" extra names the
 * action; parseData reads the rest before startService runs.
 */
abstract class RendaVelProvider : IProvider {

    var method: String? = null

    override fun init(context: Context?) {
    }

    abstract fun parseData(param: Param)

    abstract fun startService(activity: Activity?): RouteResult

    fun startService(activity: Activity?, extras: Bundle?): RouteResult {
        val param = Param()
        extras?.keySet()?.forEach { key ->
            @Suppress("DEPRECATION")
            param.put(key, extras.get(key))
        }
        method = param.getString("method")
        parseData(param)
        return startService(activity)
    }
}
