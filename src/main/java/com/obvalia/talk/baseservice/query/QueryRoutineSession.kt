/*
 * Runs a batch of HTTP routines and query lists together and reports their results to the
 * listeners in the order the items were added. A Builder collects routines, query lists, options
 * and listeners into one private session; start hands that session off and drops it, so each
 * builder starts at most one run. startRoutine launches one coroutine job per query list and per
 * routine on the main dispatcher, and each job waits in runLimited for a slot, which onQueryDone
 * gives back. When every job has resumed, or earlier when completedCount reaches the item count,
 * dispatchFinish hands the stored tasks to each item and then to the builder's listeners.
 */
package com.obvalia.talk.baseservice.query

import com.obvalia.log.TKLog
import com.obvalia.network.HttpTask
import com.obvalia.utils.LogEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The private constructor means sessions come only from Builder; cacheListener is the last step of
 * dispatchFinish.
 */
class QueryRoutineSession private constructor(
    private val cacheListener: CoroutineQueryCacheListener
) {
    private val queryLists = ArrayList<CoroutineQueryList>()
    private val routines = ArrayList<QueryRoutine>()
    private var timeout = 0
    private var useCache = false
    /**
     * Every item to notify, in the order added; dispatchFinish walks this order, and its size is
     * the count completedCount must reach for an early cached finish.
     */
    private val items = ArrayList<Any>()

    // number of routines that already delivered a cached result
    private var completedCount = 0

    // false: one query at a time; maxTaskCount > 0: at most that many at a time
    private var async = true
    private var maxTaskCount = 0
    /**
     * Slots in use and queued query starters; only runLimited and onQueryDone change them.
     */
    private var running = 0
    private val waiting = ArrayDeque<() -> Unit>()

    companion object {
        // task keeps the network answer and cacheTask the cached one; both stay null until the
        // routine's listener fires, and dispatchFinish picks one by fromCache.
        data class QueryRoutine(
            val url: String,
            val postData: JSONObject?,
            val listener: HttpTask.Listener,
            var task: HttpTask?,
            var cacheTask: HttpTask?
        )

        class Builder(queryListener: CoroutineQueryListener) {
            /**
             * Null once start has run, so any later setter or addRoutine call on this builder does
             * nothing through the safe calls.
             */
            private var session: QueryRoutineSession? = QueryRoutineSession(
                object : CoroutineQueryCacheListener {
                    // Passes the session's final result on: cache-aware listeners get the
                    // fromCache flag, plain ones only onQueryFinish.
                    override fun onCacheQueryFinish(fromCache: Boolean) {
                        queryListeners.forEach {
                            if (it is CoroutineQueryCacheListener) {
                                it.onCacheQueryFinish(fromCache)
                            } else {
                                it.onQueryFinish()
                            }
                        }
                    }
                }
            )
            private val queryListeners = ArrayList<CoroutineQueryListener>()

            init {
                queryListeners.add(queryListener)
            }

            fun addRoutine(url: String, postData: JSONObject?, listener: HttpTask.Listener): Builder {
                val r = QueryRoutine(url, postData, listener, null, null)
                session?.routines?.add(r)
                session?.items?.add(r)
                return this
            }

            /** The same routine with named arguments uri, params and onListener. */
            fun addRoutine(uri: String, params: JSONObject?, onListener: (HttpTask) -> Unit): Builder {
                // The lambda is wrapped as the listener by SAM conversion and receives the
                // finished task.
                return addRoutine(uri, params, HttpTask.Listener { onListener(it) })
            }

            fun merge(builder: Builder) {
                builder.session?.routines?.let {
                    session?.routines?.addAll(it)
                }
                builder.session?.queryLists?.let {
                    session?.queryLists?.addAll(it)
                }
                builder.session?.items?.let {
                    session?.items?.addAll(it)
                }
                // Overwrites this session's timeout with the merged one, even when that is 0;
                // useCache, async and maxTaskCount are not merged.
                builder.session?.timeout?.let { session?.timeout = it }
                builder.queryListeners.forEach {
                    // contains uses equals, so an equal listener is added only once.
                    if (!queryListeners.contains(it)) {
                        queryListeners.add(it)
                    }
                }
            }

            fun start() {
                // A second start finds the session already dropped and only reports it.
                if (null == session) {
                    TKLog.reportMessage("QueryRoutineSession", "No routine created yet!")
                    return
                }

                session?.startRoutine()
                session = null
            }

            fun setUseCache(use: Boolean): Builder {
                session?.useCache = use
                return this
            }

            fun setTimeout(timeout: Int): Builder {
                session?.timeout = timeout
                return this
            }

            /** false runs the queries one after another; true (the default) side by side. */
            fun setAsync(async: Boolean): Builder {
                session?.async = async
                return this
            }

            /** At most count queries run at a time (0: no limit). */
            fun setMaxTaskCount(count: Int): Builder {
                session?.maxTaskCount = count
                return this
            }

            /** Adds the routines, query lists and listeners of builder to this session (merge). */
            fun addQuery(builder: Builder): Builder {
                merge(builder)
                return this
            }
        }
    }

    fun startRoutine() {
        completedCount = 0
        CoroutineScope(Dispatchers.Main).launch {
            val jobs = ArrayList<Deferred<Boolean>>()
            queryLists.forEach { qList ->
                async<Boolean> {
                    suspendCoroutine<Boolean> { ctn ->
                        qList.setQueryFinishListener(object : CoroutineQueryListener {
                            override fun onQueryFinish() {
                                onQueryDone()
                                ctn.resume(true)
                            }
                        })
                        // The query list starts under the task limit; its finish listener frees
                        // the slot and resumes this job.
                        runLimited { qList.startQuery() }
                    }
                }.let {
                    jobs.add(it)
                }
            }

            routines.forEach { routine ->
                async {
                    suspendCoroutine<Boolean> { ctn ->
                        runLimited {
                        // A cached answer and the network answer may both arrive: counted once.
                        var counted = false
                        HttpTaskBuilder(routine.url)
                            .putParams(routine.postData)
                            .setTimeout(timeout)
                            .enableCache(useCache)
                            .setCacheForce(true)
                            .setListener(object : HttpTaskListener() {
                                override fun onTaskComplete(
                                    success: Boolean,
                                    task: HttpTask?
                                ) {
                                    // Only the first callback frees the runLimited slot, so a
                                    // later callback for the same routine cannot release a second
                                    // waiting query.
                                    if (!counted) {
                                        counted = true
                                        onQueryDone()
                                    }
                                    // The flag is true only for a cached answer, which stores the
                                    // cache task and counts it; the network answer, good or bad,
                                    // stores the task and resumes this job.
                                    if (success) {
                                        routine.cacheTask = task
                                        completedCount++
                                        if (completedCount == items.size) {
                                            dispatchFinish(true)
                                        }

                                    } else {
                                        routine.task = task
                                        ctn.resume(true)
                                    }
                                }
                            }).build()
                        }
                    }
                }.let {
                    jobs.add(it)
                }
            }

            jobs.forEach {
                it.await()
            }

            // The network round ends with fromCache false, so routines receive their task field.
            dispatchFinish(false)
        }
    }

    /** Starts query now, or once one of the running queries is done when the limit is reached. */
    private fun runLimited(query: () -> Unit) {
        // Example: async true and maxTaskCount 2 with three queries: two run (running 2) and the
        // third waits; when one finishes, onQueryDone drops running to 1, runs the queued one and
        // raises it back to 2. async false forces a limit of 1; a limit of 0 or less means no
        // limit.
        val limit = if (!async) 1 else maxTaskCount
        if (limit <= 0 || running < limit) {
            running++
            query()
        } else {
            waiting.addLast(query)
        }
    }

    private fun onQueryDone() {
        // The guard keeps running from going negative.
        if (running > 0) {
            running--
        }
        // The freed slot goes straight to the oldest waiting query, first in, first out.
        waiting.removeFirstOrNull()?.let {
            running++
            it()
        }
    }

    private fun dispatchFinish(fromCache: Boolean) {
        LogEx.d("QueryRoutineSession queryFinish $fromCache")
        // Items are notified in the order added; each query list is then detached by clearing its
        // finish listener.
        items.forEach { item ->
            if (item is CoroutineQueryList) {
                item.notifyQueryFinish()
                item.notifyQueryListUpdate()
                item.setQueryFinishListener(null)
            } else if (item is QueryRoutine) {
                item.listener.let {
                    // An HttpTaskListener gets the flag and the matching task; other listeners get
                    // only the task.
                    if (it is HttpTaskListener) {
                        it.onTaskComplete(fromCache, if (fromCache) item.cacheTask else item.task)
                    } else {
                        it.onTaskFinish(if (fromCache) item.cacheTask else item.task)
                    }
                }
            }
        }
        cacheListener.onCacheQueryFinish(fromCache)
    }
}
