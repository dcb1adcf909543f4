/*
 * Declares one call that shows a progress dialog for a JSON payload and hands back a Param when it
 * closes.
 */
package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import org.json.JSONObject

/**
 * The class progress dialog, served at "/classroom/class/progress/dialog".
 */
interface ClassRoomProgressDialogService : IProvider {
    fun showProgressDialog(activity: Activity, data: JSONObject, onClose: (Param) -> Unit)
}
