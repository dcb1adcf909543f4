package com.obvalia.baselogic.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Where the app's main places are, read from the routes the application gives BaseApp
 * (IBaseRoute): route paths for ARouter and activity class names for Class.forName.
 */
object BaseAppHelper {

    private fun route(): IBaseRoute = BaseApp.getInstance().baseRoute

    /** Route of the home (main) screen. */
    fun getHomePath(): String = route().mainRoute

    /** Route of the main login page (phone number and password). */
    fun getMainPath(): String = route().loginRoute

    /** Route of the verify-code login page. */
    fun getLoginPath(): String = route().verifyCodeRoute

    /** Route of the register page. */
    fun getTeacherHomePath(): String = route().registerRoute

    /** Route the app restarts at; the home screen when the app names no other. */
    fun getSplashPath(): String {
        val path = route().defaultRoute
        return if (path.isEmpty()) route().mainRoute else path
    }

    /** Class name of the main activity, which hosts the home fragments. */
    fun getGuidePath(): String = route().mainActivityName

    /** Class name of the activity a restart opens. */
    fun getStudentHomePath(): String = route().mainActivityName

    /** Class name of the launcher (splash) activity. */
    fun getSplashActivityName(): String = route().splashActivityName

    /**
     * Opens the login page. With clearTask the screens below are closed, so the user cannot go
     * back into the app as a guest.
     */
    fun navigateToLogin(context: Context?, clearTask: Boolean) {
        val postcard = ARouter.getInstance().build(getMainPath())
        if (clearTask) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        postcard.navigation(context)
    }

    fun startLogin(activity: Activity?, clearTask: Boolean) {
        navigateToLogin(activity, clearTask)
    }

    fun login(activity: Activity?) {
        navigateToLogin(activity, false)
    }
}
