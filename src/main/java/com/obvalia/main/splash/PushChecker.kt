package com.obvalia.main.splash

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.talk.baseservice.route.RouterConstants

/**
 * A tapped push notification opens the main screen (the guide activity) with the push's "route"
 * in its extras. The main screen hands its intent here: the route is opened from the main screen
 * and taken off the intent, so it is opened once. A route to the home screen itself needs nothing
 * more.
 */
object PushChecker {
    private const val KEY_ROUTE = "route"

    @JvmStatic
    fun checkIsFromPushAndJumpToMainActivity(activity: Activity, intent: Intent?): Boolean {
        val route = intent?.getStringExtra(KEY_ROUTE)
        if (TextUtils.isEmpty(route)) {
            return false
        }
        intent!!.removeExtra(KEY_ROUTE)
        if (route == BaseAppHelper.getHomePath()) {
            return true
        }
        return RouterConstants.navigate(activity, route!!).isSuccess()
    }
}
