/*
 * Registers a provider under an ARouter path that builds an RTCEngineZego for the given context,
 * reports priority 3 and keeps the interface's empty init.
 */
package com.rendavel.rtc.zego.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.rtc.rtc.RTCEngine
import com.rendavel.rtc.service.RtcEngineProvider
import com.rendavel.rtc.zego.RTCEngineZego

@Route(path = "/zego/rtc/engine/provider")
class ZegoEngineProvider : RtcEngineProvider {
    override fun createEngine(context: Context): RTCEngine {
        return RTCEngineZego(context)
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun getPriority(): Int {
        return 3
    }

}
