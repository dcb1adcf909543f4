/*
 * Router-registered OpenActivityService that hands every openActivity call, with the same activity
 * and intent, to OpenActivityUtils.openFromIntent. Its init does nothing.
 */
package com.rendavel.app.common.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.app.common.utils.OpenActivityUtils
import com.obvalia.talk.baseservice.service.OpenActivityService

@Route(path = "/app_common/service/open/activity")
internal class OpenActivityServiceImpl : OpenActivityService{
    override fun openActivity(mainActivity: Activity, intent: Intent) {
        OpenActivityUtils.openFromIntent(mainActivity, intent)
    }

    override fun init(context: Context?) {

    }
}
