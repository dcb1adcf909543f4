/*
 * Runs classroom startup work through the auto-initializer hook, starting with lesson one-minute
 * alerts. Only when given an Application does it set up statistics, the offline package manager
 * and that manager's push handler. It always finishes by starting the abnormality monitor and
 * reporting a launch event.
 */
package com.rendavel.classroom

import android.app.Application
import android.content.Context
import cn.cydevex.offlinepackage.OfflinePkgManager
import cn.weldalor.push.distribute.PushMessageHandler
import com.sydalin.autoinit.interfaces.IAutoInitializer
import com.rendavel.classroom.base.helper.NewClassRoomLargeHelper
import com.rendavel.classroom.helper.LessonOneMinuteAlertManager
import com.rendavel.classroom.performance.AbnormalityMonitor
import com.rendavel.classroom.statistics.RendaVelStatistics
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.query.ServerUrlUtil
import com.obvalia.utils.LogEx

class ClassRoomInitializer : IAutoInitializer {
    override fun initialize(context: Context) {
        LogEx.error("RendaVel Classroom Initialize")
        LessonOneMinuteAlertManager.init()
        if (context is Application) {
            // 初始化PalFish数据统计
            RendaVelStatistics.init(context)

            // In a lane environment the current lane name becomes brandId. Otherwise, or when the
            // lane name is null, an empty string is used.
            val brandId = if (NewClassRoomLargeHelper.isLaneEnv(context)) {
                NewClassRoomLargeHelper.getCurrentLaneName(context)
            } else {
                ""
            }
            OfflinePkgManager.init(ServerUrlUtil.isDefaultEnv(), brandId
                    ?: "")
            // Forwards push messages registered under offline_package to OfflinePkgManager.onPush.
            PushMessageHandler.registerHandler("offline_package", OfflinePkgManager::onPush)
        }

        AbnormalityMonitor.start()

        // 上报应用启动
        TKLog.reportNamed("launch", Param())
    }
}
