package com.rendavel.junior.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Ticks the refund notice's countdown: each message (arg1 = position, data "text") reaches the
 * view's onCountDownTick on the main thread. Only a weak reference to the view is kept.
 */
class CountDownSecondHandler(view: RefundView) : Handler(Looper.getMainLooper()) {

    private val viewRef = WeakReference(view)

    override fun handleMessage(msg: Message) {
        viewRef.get()?.onCountDownTick(msg.arg1, msg.data?.getString("text"))
    }
}
