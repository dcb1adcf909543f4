/*
 * Turns route parameters into a WeChat Open SDK mini-program launch request and sends it through
 * the shared WeiXinHelper, returning the send result as a RouteResult. Values from parseData stay
 * in fields until startService copies them into the request.
 */
package com.rendavel.app.common.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(name = "打开小程序", path = "/weixin/miniprogram")
class WeChatMiniProgramService: RendaVelProvider() {

    private var userName = ""
    private var miniProgramType = 0
    private var path = ""

    override fun parseData(param: Param) {
        // The mini-program identifier comes in under the key "id" and is kept as userName, the
        // request field it fills.
        userName = param.getString("id", "")
        miniProgramType = param.getInt("type", 0)
        path = param.getString("path", "")
    }

    override fun startService(activity: Activity?): RouteResult {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = miniProgramType

        return RouteResult(WeiXinHelper.getInstance().sendRequest(req))
    }
}
