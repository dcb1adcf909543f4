package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import org.json.JSONObject

/**
 * The weekly class gift dialog, served at "/advertise/service/class/gift/weekly".
 */
interface ClassGiftWeeklyDialogService : IProvider {
    /**
     * Shows the dialog for the data the web page sent; onClose gets the result when it closes.
     */
    fun showWeeklyGiftDialog(activity: Activity, data: JSONObject, onClose: (param: Param) -> Unit)
}
