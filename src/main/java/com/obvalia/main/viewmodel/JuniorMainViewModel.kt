package com.obvalia.main.viewmodel

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * State of the phone main screen's tab bar: the red point on the "my" tab (WeChat not bound yet),
 * the class report tip over the course tab and the star coin shown while the weekly study diary
 * share is due.
 */
class JuniorMainViewModel : RendaVelViewModel() {

    /** Text and route of the tip shown over the class report tab. */
    class ClassReportTips(val tipsText: String, val routeurl: String)

    /** True while the parent's WeChat is not bound: the "my" tab gets a red point. */
    val isShow = MutableLiveData<Boolean>()

    /** The class report tip, or null when there is none. */
    val tipsModel = MutableLiveData<ClassReportTips?>()

    /** True while sharing this week's study diary earns star coins. */
    val needShare = MutableLiveData<Boolean>()

    private var lastTipsRequestTime = 0L

    /**
     * Sorts the device into a performance level (0 low, 1 middle, 2 high) from its memory class
     * and processor count, keeps it for the screens that thin out animations, and reports it once.
     */
    fun checkDevicePerformance(activity: Activity) {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val cores = Runtime.getRuntime().availableProcessors()
        val memoryClass = manager.memoryClass
        val level = when {
            manager.isLowRamDevice || memoryClass < 128 || cores <= 2 -> 0
            memoryClass < 256 || cores <= 4 -> 1
            else -> 2
        }
        if (SPUtil.getInt(K_DEVICE_PERFORMANCE_LEVEL, -1) != level) {
            SPUtil.putInt(K_DEVICE_PERFORMANCE_LEVEL, level)
            val param = Param()
            param.put("level", level)
            param.put("memory_class", memoryClass)
            param.put("cores", cores)
            TKLog.reportNamed("device_performance", param)
        }
    }

    /**
     * Asks the after-class part to offer the study diary share dialog, and whether this week's
     * share is still due (the star coin on the course tab).
     */
    fun checkStudyDiaryWeeklyShare() {
        (ARouter.getInstance().build("/junior_afterclass/service/CheckStudyDiaryShare")
            .navigation() as? CheckStudyDiaryShareService)?.checkShare()
        HttpTaskBuilder("/cottage/hasshareweekly")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                if (task.result.success) {
                    val ent = task.result.data?.optJSONObject("ent")
                    needShare.postValue(ent?.optBoolean("shouleshare") ?: false)
                }
            }.execute()
    }

    /** Whether the parent's WeChat is bound to the account; unbound shows the red point. */
    fun getWeChatBindStatus() {
        HttpTaskBuilder("/kidstudentother/wechat/bind/check/curriculum")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                if (task.result.success) {
                    val ent = task.result.data?.optJSONObject("ent")
                    isShow.postValue(ent?.optBoolean("show") ?: false)
                }
            }.execute()
    }

    /**
     * Loads the class report tip. Without force, a request made in the last minute is not
     * repeated (the screen asks on every resume); a tap on the tab forces it.
     */
    fun getClassReportTips(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && now - lastTipsRequestTime < 60 * 1000L) {
            return
        }
        lastTipsRequestTime = now
        HttpTaskBuilder("/cottage/hasshareweekly")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                if (task.result.success) {
                    val ent = task.result.data?.optJSONObject("ent")
                    val text = ent?.optString("lessonreporttext") ?: ""
                    tipsModel.postValue(if (text.isEmpty()) {
                        null
                    } else {
                        ClassReportTips(text, ent?.optString("lessonreportroute") ?: "")
                    })
                }
            }.execute()
    }

    companion object {
        private const val K_DEVICE_PERFORMANCE_LEVEL = "device_performance_level"
    }
}
