package com.obvalia.baselogic.utils

import android.os.Handler
import android.os.Looper

/**
 * Keeps the main thread alive when a message throws: the main looper is run inside a loop that
 * hands each exception to the callback and starts looping again.
 */
object HandlerHooker {
    @Volatile
    private var hooked = false

    @JvmStatic
    fun hook(onException: (Throwable?) -> Unit) {
        if (hooked) {
            return
        }
        hooked = true
        Handler(Looper.getMainLooper()).post {
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    onException(e)
                }
            }
        }
    }
}
