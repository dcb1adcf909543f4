/*
 * Declares one call that shows the dialog from a JSON payload on the given activity and passes a
 * Param to onClose when it closes.
 */
package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import org.json.JSONObject

/**
 * The native finish-class progress dialog, served at "/advertise/service/class/progress".
 */
interface FinishClassProgressDialogService : IProvider {
    fun showFinishClassProgress(activity: Activity, data: JSONObject, onClose: (Param) -> Unit)
}
