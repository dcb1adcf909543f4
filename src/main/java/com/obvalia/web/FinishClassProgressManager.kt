/*
 * Reads "windowtype" from the JSON, looks up the matching dialog service through ARouter by path,
 * shows it on the Activity with the same JSON, and passes the dialog's result to the callback's
 * onSuccess2.
 */
package com.obvalia.web

import android.app.Activity
import android.content.Context
import cn.cydevex.web.WebBridge
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.talk.baseservice.service.FinishClassProgressDialogService
import com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService
import org.json.JSONObject

object FinishClassProgressManager {

    fun getService(paramsData: JSONObject, context: Context, callback: WebBridge.Callback) {
        // A missing or non-numeric windowtype reads as 0 and goes to the else branch.
        val windowType = paramsData.optInt("windowtype", 0)
        when {
            // Types 1 and 2 share the web dialog service interface and differ only in route path.
            windowType == 1 -> {
                val service = ARouter.getInstance().build("/advertise/service/class/progress/web")
                    .navigation() as? FinishClassProgressWebDialogService
                // If the route yields nothing of this type, as? gives null: no dialog shows and
                // the callback never fires. The context must be an Activity, or the cast throws.
                service?.showFinishClassWebProgress(
                    context as Activity,
                    paramsData
                ) {
                    callback.onSuccess2(it)
                }
            }
            windowType == 2 -> {
                val service =
                    ARouter.getInstance().build("/advertise/service/class/progress/web/punch")
                        .navigation() as? FinishClassProgressWebDialogService
                service?.showFinishClassWebProgress(
                    context as Activity,
                    paramsData
                ) {
                    callback.onSuccess2(it)
                }
            }
            else -> {
                // Any other value, such as 0 or 3, uses the native dialog service.
                val service =
                    ARouter.getInstance().build("/advertise/service/class/progress")
                        .navigation() as? FinishClassProgressDialogService
                service?.showFinishClassProgress(context as Activity, paramsData) {
                    callback.onSuccess2(it)
                }
            }
        }
    }
}
