/*
 * Registered with ARouter under the route path, this provider creates a new RTCEngineAgora on each
 * createEngine call. It reports a fixed priority of 2, and its init only calls the interface's
 * default.
 */
package com.rendavel.rtc.agora.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.rtc.agora.RTCEngineAgora
import com.rendavel.rtc.rtc.RTCEngine
import com.rendavel.rtc.service.RtcEngineProvider

@Route(path = "/agora/rtc/engine/provider")
class AgoraEngineProvider : RtcEngineProvider {

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun createEngine(context: Context): RTCEngine {
        return RTCEngineAgora(context)
    }

    override fun getPriority(): Int {
        return 2
    }
}
