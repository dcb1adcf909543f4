package com.obvalia.baselogic.utils

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseAppHelper

/**
 * Login for picture-book (reading) users: the phone login page opened with the reading flag.
 * Offered in the mainland junior app only.
 */
object ReadingHelper {

    fun isReadingLoginEnabled(): Boolean = com.obvalia.utils.helper.AppHelper.isJunior()

    fun startLogin(activity: Activity?) {
        ARouter.getInstance().build(BaseAppHelper.getMainPath())
            .withBoolean("reading_login", true)
            .navigation(activity)
    }
}
