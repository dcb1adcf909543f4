package com.obvalia.talk.baseservice.service

import cn.cydevex.web.WebBridge
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Adds the classroom's JavaScript handlers to a web view's bridge, served at
 * "/classroom/service/web".
 */
interface RendaVelWebViewService : IProvider {
    fun registerClassroomHandlers(bridge: WebBridge)

    fun registerDownloadHandlers(bridge: WebBridge)

    fun release(bridge: WebBridge)
}
