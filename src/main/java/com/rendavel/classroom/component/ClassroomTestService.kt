/*
 * Route entry that collects the offline package addresses in use into a JSONObject. It takes two
 * domain URLs from OfflinePackageHelper.getDomainUrl with arguments 2 and 1, plus getPiUrl and
 * getReUrl, and adds fixed offline-scheme page addresses. startService returns a successful
 * RouteResult.
 */
package com.rendavel.classroom.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.base.helper.OfflinePackageHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import org.json.JSONObject

/**
 * 测试入口，
 * 收集正在使用的离线包地址
 */
@Route(path = "/classroom/service/classroom/test")
class ClassroomTestService : RendaVelProvider() {
    /**
     * No route parameters are read, and the result depends only on OfflinePackageHelper.
     */
    override fun parseData(param: Param) {

    }

    override fun startService(activity: Activity?): RouteResult {
        var oDomainUrl = OfflinePackageHelper.getDomainUrl(2)
        var aDomainUrl = OfflinePackageHelper.getDomainUrl(1)
        var piUrl = OfflinePackageHelper.getPiUrl()
        var reUrl = OfflinePackageHelper.getReUrl()
        var json = JSONObject()
        json.put("onUrl", oDomainUrl)
        json.put("aiUrl", aDomainUrl)
        json.put("piUrl", piUrl)
        json.put("reUrl", reUrl)
        // The remaining keys hold constant page addresses next to the helper-derived values above.
        json.put("piUrlNew", "palfishoffline://real-intensive-reading/realinteractive/index.html")
        json.put("preViewUrl", "palfishoffline://classroom_prepare/index.html")
        json.put("homeworkUrl", "palfishoffline://classroom_review/index.html")
        json.put("largeGroupUrl", "palfishoffline://cls-math-student/index.html")
        return RouteResult(true)
    }
}
