/*
 * Reports Home presses and returns to the foreground to a single listener. startWatch registers a
 * receiver for close-system-dialogs broadcasts and a background-observer listener, and stopWatch
 * undoes both. The registered flag keeps either call from running twice in a row.
 */
package com.obvalia.baselogic.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obvalia.talk.baseui.utils.BackgroundObserver

/**
 * Tells an activity when the user presses Home (the system's close-dialogs broadcast with reason
 * "homekey") and when the app comes back to the foreground.
 */
class HomeListener {

    interface OnHomePressedListener {
        fun onHomePressed()

        fun onBackToForeground()
    }

    /**
     * Read when each event arrives, so the listener can be swapped or cleared while watching; null
     * drops the events.
     */
    private var listener: OnHomePressedListener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the "homekey" reason counts; other close-dialog broadcasts are ignored.
            if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                && intent.getStringExtra("reason") == "homekey"
            ) {
                listener?.onHomePressed()
            }
        }
    }

    private val foregroundListener = object : BackgroundObserver.Listener {
        override fun onEnterForeground() {
            listener?.onBackToForeground()
        }

        override fun onEnterBackground() {
        }
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener?) {
        this.listener = listener
    }

    fun startWatch(context: Context?) {
        if (context == null || registered) {
            return
        }
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        BackgroundObserver.getInstance().addListener(foregroundListener)
        registered = true
    }

    /**
     * Pass the context used in startWatch. Unregistering from another context throws
     * IllegalArgumentException, which is swallowed so the observer listener is still removed.
     */
    fun stopWatch(context: Context?) {
        if (context == null || !registered) {
            return
        }
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // not registered with this context
        }
        BackgroundObserver.getInstance().removeListener(foregroundListener)
        registered = false
    }
}
