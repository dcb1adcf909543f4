package com.obvalia.talk.baseservice.service

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Opens the page an outside intent (deep link, push) asks for, served at
 * "/app_common/service/open/activity".
 */
interface OpenActivityService : IProvider {
    fun openActivity(mainActivity: Activity, intent: Intent)
}
