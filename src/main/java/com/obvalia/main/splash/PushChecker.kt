package com.obvalia.main.splash

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

/**
 * A tapped push notification opens the main screen (the guide activity) with the push's "route"
 * in its extras. The main screen first hands its intent to OpenActivityService, which follows the
 * route; here the route is only taken off the intent, so that it is opened once.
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
        return true
    }
}
