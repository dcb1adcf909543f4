/*
 * Sends a WeChat Open SDK one-time subscribe-message request through the shared WeiXinHelper and
 * returns the send result as a RouteResult. Only the scene comes from route parameters, and the
 * template ID is read from SocialConfig on each startService call.
 */
package com.rendavel.app.common.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.obvalia.baselogic.social.SocialConfig
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(name = "一次性订阅消息", path = "/weixin/subscription")
class WeChatSubscriptionService : RendaVelProvider() {

    private var scene = 0

    override fun parseData(param: Param) {
        // If the scene key is absent, 0 is stored and later sent in the request.
        scene = param.getInt("scene", 0)
    }

    override fun startService(activity: Activity?): RouteResult {
        val req = SubscribeMessage.Req()
        req.scene = scene
        req.templateID = SocialConfig.getWeChatSecondaryId()

        return RouteResult(WeiXinHelper.getInstance().sendRequest(req))
    }
}
