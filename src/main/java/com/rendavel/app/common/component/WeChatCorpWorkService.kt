/*
 * Builds a WeChat Open SDK customer-service chat request and sends it through the shared
 * WeiXinHelper, returning the send result as a RouteResult. parseData fills the fields that
 * startService reads, so it must run first.
 */
package com.rendavel.app.common.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(name = "打开企业微信", path = "/weixin/corp/work")
class WeChatCorpWorkService: RendaVelProvider() {

    private var corpId: String = ""
    private var url: String = ""

    override fun parseData(param: Param) {
        // Missing keys fall back to empty strings, which are copied into the request as they are.
        corpId = param.getString("corpId", "")
        url = param.getString("url", "")
    }

    override fun startService(activity: Activity?): RouteResult {
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = corpId
        req.url = url

        return RouteResult(WeiXinHelper.getInstance().sendRequest(req))
    }
}
