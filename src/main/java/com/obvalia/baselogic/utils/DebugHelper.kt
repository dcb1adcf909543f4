package com.obvalia.baselogic.utils

import android.content.Context
import com.obvalia.talk.baseservice.query.ServerUrlUtil

/**
 * Debug switches of the app. With debug on, the "my" page shows the name of the server the app
 * talks to.
 */
class DebugHelper(private val context: Context?) {

    /** The server host while debugging; empty in normal use. */
    fun getBaseUrlName(): String {
        return if (debugEnabled) ServerUrlUtil.apiHost else ""
    }

    companion object {
        private var debugEnabled = false
        private var appContext: Context? = null

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        @JvmStatic
        fun setDebugEnabled(enabled: Boolean) {
            debugEnabled = enabled
        }

        @JvmStatic
        fun isDebugEnabled(): Boolean = debugEnabled
    }
}
