package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import org.json.JSONObject

/**
 * The finish-class progress dialogs opened from web pages, served at
 * "/advertise/service/class/progress/web" and ".../web/punch".
 */
interface FinishClassProgressWebDialogService : IProvider {
    fun showFinishClassWebProgress(activity: Activity, data: JSONObject, onClose: (Param) -> Unit)
}
