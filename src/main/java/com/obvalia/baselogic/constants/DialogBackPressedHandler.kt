package com.obvalia.baselogic.constants

import android.app.Activity

/**
 * Lets the app say whether a dialog is showing over an activity; the back key then closes the
 * dialog instead of the activity.
 */
object DialogBackPressedHandler {

    private var handler: ((Activity) -> Boolean)? = null

    fun setHandler(handler: ((Activity) -> Boolean)?) {
        this.handler = handler
    }

    /** True when the handler took the back press. */
    @JvmStatic
    fun handleBackPressed(activity: Activity): Boolean {
        return handler?.invoke(activity) ?: false
    }
}
