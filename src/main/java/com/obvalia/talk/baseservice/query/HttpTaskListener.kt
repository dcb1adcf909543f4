/*
 * Routes every onTaskFinish to onTaskComplete with succeed false; subclasses override
 * onTaskComplete, which does nothing by default.
 */
package com.obvalia.talk.baseservice.query

import com.obvalia.network.HttpTask

abstract class HttpTaskListener : HttpTask.Listener {
    final override fun onTaskFinish(task: HttpTask?) {
        onTaskComplete(false, task)
    }

    open fun onTaskComplete(succeed: Boolean, task: HttpTask?) {}
}
