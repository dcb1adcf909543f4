/*
 * ARouter provider contract that creates an RTC engine and reports a priority, with an empty
 * default init.
 */
package com.rendavel.rtc.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.rendavel.rtc.rtc.RTCEngine

interface RtcEngineProvider: IProvider {
    fun createEngine(context: Context): RTCEngine

    override fun init(context: Context?) {
    }

    fun getPriority(): Int;
}
