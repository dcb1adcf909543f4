/*
 * Caches poster lists per position number and merges concurrent requests for the same position
 * into one. A caller first calls loadPosters with a time value and the wanted positions: fresh
 * cached lists are delivered at once, while for stale ones the callbacks are queued and only
 * positions not already in flight are returned. Those returned positions must then go to
 * fetchPosters with the same time, since only its response clears their in-flight mark. The
 * response is split per position and fanned out by notifySuccess or notifyFailure, which drop the
 * queued callbacks and release the position.
 */
package cn.obvalia.common.advertise.operation

import android.text.TextUtils
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.utils.LogEx
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PosterManager {

    /**
     * Per position, the time passed to fetchPosters for the last successful response; written only
     * in notifySuccess, together with posterCache.
     */
    private val requestTimes = HashMap<Int, Long>()
    private val posterCache = HashMap<Int, ArrayList<Poster>>()
    /**
     * Positions with a request in flight; while a position is here, loadPosters queues callbacks
     * for it but does not return it again.
     */
    private val pendingTypes = hashSetOf<Int>()
    /**
     * Callbacks waiting per position; each list is removed whole when that position resolves, so
     * each registration fires at most once.
     */
    private val successCallbacks = hashMapOf<Int, ArrayList<(Int, ArrayList<Poster>) -> Unit>>()
    private val errorCallbacks = hashMapOf<Int, ArrayList<(String) -> Unit>>()

    /**
     * type is compared against requestTimes as a time: with a last fetch at 10000, type 11500
     * gives 1500 and the cached list is returned synchronously, while type 12000 queues the
     * callbacks. The returned list holds only the positions that need a new request, and is empty
     * when none do.
     */
    fun loadPosters(
        type: Long,
        events: ArrayList<Int>,
        success: (Int, ArrayList<Poster>) -> Unit,
        error: (String) -> Unit
    ): ArrayList<Int> {
        val needRequestTypes = arrayListOf<Int>()

        events.forEach { event ->
            val requestTime = requestTimes[event]
            // Results fetched less than 2 seconds ago are served from the cache
            if (requestTime == null || type - requestTime >= 2000) {
                // Callbacks are registered even when a request is already pending, so later
                // callers are notified by that same in-flight request.
                if (successCallbacks[event] != null) {
                    successCallbacks[event]?.add(success)
                } else {
                    successCallbacks[event] = arrayListOf(success)
                }
                if (errorCallbacks[event] != null) {
                    errorCallbacks[event]?.add(error)
                } else {
                    errorCallbacks[event] = arrayListOf(error)
                }
                if (pendingTypes.contains(event)) {
                    LogEx.error("正在请求，进入等待，类型： $event")
                } else {
                    needRequestTypes.add(event)
                    pendingTypes.add(event)
                }
            } else {
                LogEx.error("找到缓存，类型： $event")

                // posterCache is written together with requestTimes, so a known time means a
                // cached list; the empty fallback only covers a missing entry.
                success.invoke(event, posterCache[event] ?: arrayListOf())
            }
        }
        if (needRequestTypes.isNotEmpty()) {
            var types = ""
            needRequestTypes.forEach { type ->
                types += "$type,"
            }
            LogEx.error("开始请求，类型： $types")
        }
        return needRequestTypes
    }

    @Synchronized
    private fun notifySuccess(
        event: Int,
        type: Long,
        data: ArrayList<Poster>
    ) {
        // The stored time is the one handed to fetchPosters, not the moment of the response, so
        // the 2000 window counts from that value.
        requestTimes[event] = type
        posterCache[event] = data
        pendingTypes.remove(event)
        errorCallbacks.remove(event)
        // The list is detached before invoking, so a callback that calls loadPosters again starts
        // a new list instead of being called twice.
        val notifyList = successCallbacks[event]
        LogEx.error("请求成功返回，类型： $event，通知 ${notifyList?.size ?: 0}个")
        successCallbacks.remove(event)
        notifyList?.forEach {
            it.invoke(event, data)
        }
    }

    @Synchronized
    private fun notifyFailure(events: ArrayList<Int>, error: String) {
        events.forEach { event ->
            pendingTypes.remove(event)
            // On failure the success callbacks are discarded and only the error callbacks fire,
            // mirroring notifySuccess.
            successCallbacks.remove(event)
            val notifyList = errorCallbacks[event]
            LogEx.error("请求失败返回，类型： $event，通知 ${notifyList?.size ?: 0}个")

            errorCallbacks.remove(event)
            notifyList?.forEach {
                it.invoke(error)
            }
        }
    }

    fun fetchPosters(
        builder: QueryRoutineSession.Companion.Builder?,
        events: ArrayList<Int>,
        time: Long
    ) {
        val jsonArray = JSONArray()
        events.forEach {
            jsonArray.put(it)
        }
        val params = JSONObject()
        try {
            params.put("positions", jsonArray)
            params.put("uid", AccountHelper.getAccount2().getUserId())

            // With a builder, the call joins a shared QueryRoutineSession batch; otherwise a
            // standalone task is built for this path.
            if (builder != null) {
                builder.addRoutine("/kidapi/kidstudentother/bannerpositions/get", params) {
                    onBuilderResponse(events, time, it)
                }
            } else {
                HttpTaskBuilder("/kidapi/kidstudentother/bannerpositions/get")
                    .putParams(params)
                    .setListener {
                        onTaskResponse(events, time, it)
                    }
                    .build()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onBuilderResponse(events: ArrayList<Int>, time: Long, it: HttpTask) {
        onPostersResponse(it, events, time)
    }

    private fun onTaskResponse(events: ArrayList<Int>, time: Long, it: HttpTask) {
        onPostersResponse(it, events, time)
    }

    private fun onPostersResponse(it: HttpTask, events: ArrayList<Int>, time: Long) {
        if (it.result.success) {
            // Expected shape: result.data.ent.items is an object keyed by the position number as a
            // string, each value an array of poster objects; missing ent or items fails every
            // requested position.
            val data = it.result.data.optJSONObject("ent")?.optJSONObject("items")
            if (data == null) {
                notifyFailure(events, it.result.errorMessage)
            } else {
                events.forEach { event ->
                    val posters = arrayListOf<Poster>()
                    // A position absent from items still succeeds with an empty list, which is
                    // cached like any other result.
                    val array: JSONArray? = data.optJSONArray(event.toString())
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val obj = array.optJSONObject(i)
                            if (obj != null) {
                                // A non-empty dynamicimage takes precedence over imgurl and sets
                                // the fourth Poster argument to true; null array entries are
                                // skipped.
                                if (TextUtils.isEmpty(obj.optString("dynamicimage"))) {
                                    posters.add(
                                        Poster(
                                            obj.optString("imgurl"),
                                            obj.optString("route"),
                                            obj.optString("title"),
                                            false,
                                            desc = obj.optString("desc")
                                        )
                                    )
                                } else {
                                    posters.add(
                                        Poster(
                                            obj.optString("dynamicimage"),
                                            obj.optString("route"),
                                            obj.optString("title"),
                                            true,
                                            desc = obj.optString("desc")
                                        )
                                    )
                                }
                            }
                        }
                    }
                    notifySuccess(event, time, posters)
                }
            }
        } else {
            notifyFailure(events, it.result.errorMessage)
        }
    }
}
