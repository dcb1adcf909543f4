package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The class highlights video, served at "/junior_afterclass/service/hightlight". showHighlight is
 * another spelling callers use.
 */
interface HighLightService : IProvider {
    fun showHighLight(activity: Activity, lessonId: Long, lessonOrderId: Long, lessonTime: Long, uid: Long)

    fun showHighlight(activity: Activity, lessonId: Long, lessonOrderId: Long, lessonTime: Long, uid: Long) {
        showHighLight(activity, lessonId, lessonOrderId, lessonTime, uid)
    }
}
