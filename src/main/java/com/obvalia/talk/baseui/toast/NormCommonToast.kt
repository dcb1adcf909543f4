/*
 * Picks the toast kind at construction and installs it as the delegate: a SystemToast when the app
 * may post notifications, otherwise a CustomToast.
 */
package com.obvalia.talk.baseui.toast

import android.app.Activity

class NormCommonToast(activity: Activity, text: String?, duration: Int) : NormToast() {
    init {
        val toast = if (isNotificationEnabled(activity)) {
            SystemToast.create(activity, text, duration)
        } else {
            CustomToast.makeText(activity, text, duration)
        }
        setDelegate(toast)
    }
}
