package com.rendavel.classroom.component

import android.content.Context
import cn.cydevex.web.WebBridge
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.base.bridge.DownloadResourceRegister
import com.obvalia.talk.baseservice.service.RendaVelWebViewService

/**
 * Every RendaVelWebView asks this for the classroom's handlers when it is built and calls release
 * when it is destroyed. ARouter keeps one instance for all web views.
 */
@Route(path = "/classroom/service/web")
class RendaVelWebViewServiceImpl : RendaVelWebViewService {
    /**
     * The register of each web view alive, by its bridge. release clears only that web view's one.
     */
    private val downloadRegisters = HashMap<WebBridge, DownloadResourceRegister>()

    override fun init(context: Context?) {

    }

    override fun registerClassroomHandlers(bridge: WebBridge) {
        // Binds nothing. The other classroom registers answer "callback invalid" until a classroom
        // screen sets its callbacks, and the classroom screens bind them themselves
        // (ClassRoomBaseActivity, ClassRoomMediaPlayerActivity).
    }

    override fun registerDownloadHandlers(bridge: WebBridge) {
        // A new register for each web view, because a cleared one refuses every later request.
        downloadRegisters[bridge] = DownloadResourceRegister().also { it.bindBridge(bridge) }
    }

    override fun release(bridge: WebBridge) {
        downloadRegisters.remove(bridge)?.clearCallbacks()
    }
}
