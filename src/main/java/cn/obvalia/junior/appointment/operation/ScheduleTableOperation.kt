/*
 * Runs two per-user requests for the logged-in account and turns their JSON into plain callback
 * arguments. requestNextPlan sends a cached request whose handler calls either success or failed.
 * checkWechatBind's handler calls success only when the request succeeds, and otherwise calls
 * nothing.
 */
package cn.obvalia.junior.appointment.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * Stateless singleton. Both requests take the user id from AccountHelper at the moment they are
 * called.
 */
object ScheduleTableOperation {

    /**
     * 获取下堂课信息
     */
    fun requestNextPlan(owner: LifecycleOwner?, success: (levelText: String?, title: String?) -> Unit, failed: (error: String) -> Unit) {
        // Caching is enabled for this request only.
        HttpTaskBuilder("/rtc/userlevel/plan/next/get")
            .putParam("uid", AccountHelper.getAccount2().userId)
            .setLifecycleOwner(owner)
            .enableCache(true)
            .setListener {
                handleNextPlanResponse(success, failed, it)
            }.build()
    }

    /**
     * 检查当前学生是否绑定微信
     */
    fun checkWechatBind(owner: LifecycleOwner?, success: (show: Boolean?, title: String?, desc: String?, coin: Int, schema: String?) -> Unit) {
        HttpTaskBuilder("/kidstudentother/wechat/bind/check/curriculum")
            .putParam("stuid", AccountHelper.getAccount2().userId)
            .setLifecycleOwner(owner)
            .setListener {
                handleWechatBindResponse(success, it)
            }.build()
    }

    /**
     * 处理下堂课返回
     */
    private fun handleNextPlanResponse(success: (levelText: String?, title: String?) -> Unit, failed: (error: String) -> Unit, httpTask: HttpTask) {
        if (httpTask.result.success) {
            val ent = httpTask.result.data.optJSONObject("ent")
            // Both values stay null if ent or info is absent, so success may receive (null, null).
            // If info exists but a key is missing, optString yields "".
            var levelText: String? = null
            var title: String? = null
            ent?.let {
                it.optJSONObject("info")?.run {
                    levelText = this.optString("leveltext")
                }

                // Reads the same info object a second time to get the title.
                it.optJSONObject("info")?.run {
                    title = this.optString("title")
                }
            }

            success.invoke(levelText, title)
        } else {
            // The failure callback receives the result's error message.
            failed.invoke(httpTask.result.getErrorMessage())
        }
    }

    /**
     * 处理微信是否绑定请求返回
     */
    private fun handleWechatBindResponse(success: (show: Boolean?, title: String?, desc: String?, coin: Int, schema: String?) -> Unit, httpTask: HttpTask) {
        // On failure no callback runs at all.
        if (httpTask.result.success) {
           val ent = httpTask.result.data.optJSONObject("ent")
           // If ent is absent, show, title, desc and schema stay null and coin stays 0. If ent
           // exists, a missing show key gives false.
           var show: Boolean? = null
           var title: String? = null
           var desc: String? = null
           var coin = 0
           var schema: String? = null

           ent?.let {
               show = it.optBoolean("show")
               title = it.optString("title")
               desc = it.optString("desc")
               coin = it.optInt("coin")
               // The schema argument is read from the "router" key.
               schema = it.optString("router")
           }

           success.invoke(show, title, desc, coin, schema)
       }
    }
}
