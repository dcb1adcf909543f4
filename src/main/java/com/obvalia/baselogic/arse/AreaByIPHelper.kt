package com.obvalia.baselogic.arse

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.util.SPUtil

/**
 * Asks the server which area the device's IP address belongs to and keeps the answer (country
 * code and whether it lies outside the mainland) in preferences. Callers waiting for the answer
 * register with whenInterAreaKnown; once known they are answered at once.
 */
object AreaByIPHelper {
    private const val KEY_AREA_CODE = "area_by_ip_code"
    private const val KEY_IS_INTER = "area_by_ip_is_inter"
    private const val KEY_KNOWN = "area_by_ip_known"

    private val waiting = ArrayList<(Boolean) -> Unit>()

    @JvmStatic
    fun requestAreaCode() {
        HttpTaskBuilder("/baseapi/base/ip/area/get")
            .disableRetry()
            .setListener { task -> onAreaResult(task) }
            .build()
    }

    private fun onAreaResult(task: HttpTask) {
        val result = task.result ?: return
        if (!result.success) {
            return
        }
        val ent = result.data?.optJSONObject("ent") ?: return
        val code = ent.optString("areacode", "")
        val isInter = ent.optBoolean("isinter", code.isNotEmpty() && !"CN".equals(code, true))
        SPUtil.putString(KEY_AREA_CODE, code)
        SPUtil.putBoolean(KEY_IS_INTER, isInter)
        SPUtil.putBoolean(KEY_KNOWN, true)
        val callbacks: List<(Boolean) -> Unit>
        synchronized(waiting) {
            callbacks = ArrayList(waiting)
            waiting.clear()
        }
        callbacks.forEach { it(isInter) }
    }

    /** Calls back with the international flag as soon as the area is known. */
    @JvmStatic
    fun whenInterAreaKnown(callback: (Boolean) -> Unit) {
        val known: Boolean
        synchronized(waiting) {
            known = isAreaKnown()
            if (!known) {
                waiting.add(callback)
            }
        }
        if (known) {
            callback(isInterArea())
            return
        }
    }

    @JvmStatic
    fun isAreaKnown(): Boolean = SPUtil.getBoolean(KEY_KNOWN, false)

    @JvmStatic
    fun isInterArea(): Boolean = SPUtil.getBoolean(KEY_IS_INTER, false)

    /** ISO country code of the IP area, empty while unknown. */
    @JvmStatic
    fun getAreaCode(): String = SPUtil.getString(KEY_AREA_CODE, "") ?: ""
}
