/*
 * Keeps one saved Param in memory for route calls. parseData stores the incoming Param as pending,
 * the saveSource method copies the pending one into the saved slot, and getSource returns the
 * saved one as JSON. parseData must run before saveSource, or else an empty or earlier Param is
 * saved.
 */
package com.rendavel.profile.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(path = "/profile/service/servicer/profile/source")
class ServicerProfileSourceService: RendaVelProvider() {

    private var sourceParam: Param
    private var pendingParam: Param

    init {
        sourceParam = Param()
        pendingParam = Param()
    }

    override fun parseData(param: Param) {
        pendingParam = param
    }

    override fun startService(context: Activity?): RouteResult {
        return when(method) {
            "saveSource" -> {
                sourceParam = pendingParam
                RouteResult(true)
            }
            "getSource" -> {
                RouteResult(true, sourceParam.toJson())
            }
            else -> RouteResult(false)
        }
    }

    companion object
}
