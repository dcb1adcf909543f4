/*
 * Forwards every IToast call to a replaceable delegate. With no delegate set, each call does
 * nothing but still returns this for chaining. create builds a NormCommonToast, which checks
 * notification permission through isNotificationEnabled before it chooses the delegate.
 */
package com.obvalia.talk.baseui.toast

import android.app.Activity
import androidx.core.app.NotificationManagerCompat

/**
 * description:需要判断下通知权限
 */
open class NormToast : IToast {

    private var delegate: IToast? = null

    override fun show() {
        delegate?.show()
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast {
        delegate?.setGravity(gravity, xOffset, yOffset)
        return this
    }

    override fun setDuration(duration: Int): IToast {
        delegate?.setDuration(duration)
        return this
    }

    fun isNotificationEnabled(activity: Activity): Boolean =
        NotificationManagerCompat.from(activity).areNotificationsEnabled()

    fun setDelegate(delegate: IToast?) {
        this.delegate = delegate
    }

    companion object {
        fun create(activity: Activity, text: String?, duration: Int): IToast =
                NormCommonToast(activity, text, duration)
    }
}
