package com.obvalia.baselogic.utils

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The thread pool background work of this layer runs on; BaseApp hands in the network pool. */
object ExecutorPoolHelper {
    private var executor: Executor? = null

    @JvmStatic
    fun setExecutor(executor: Executor?) {
        this.executor = executor
    }

    @JvmStatic
    fun getExecutor(): Executor {
        return executor ?: Executors.newCachedThreadPool().also { executor = it }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        getExecutor().execute(runnable)
    }
}
