/*
 * Implements TradeService as a service registered with ARouter that posts purchase ids to the
 * server and then runs the caller's success callback. startPurchase packs the ids into JSON params
 * and builds the request, and notifyPurchaseUpdated acts as its listener.
 */
package com.obvalia.course.component

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.TradeService
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/course/service/update/purchase/info")
class TradeServiceImpl: TradeService {

    companion object

    /**
     * The task is never read, so success runs on every response the listener receives.
     */
    private fun notifyPurchaseUpdated(success: () -> Unit, task: HttpTask) {
        success.invoke()
    }

    override fun startPurchase(kid: Long, sid: Long, stype: Int, ctype: Int, clid: Long, tuid: Long,
                               success: () -> Unit) {
        val params = JSONObject()
        try {
            params.put("kid", kid)
            params.put("sid", sid)
            params.put("stype", stype)
            params.put("ctype", ctype)
            // kid, sid, stype and ctype are always sent. clid and tuid are added only when they
            // are positive.
            if (clid > 0) {
                params.put("clid", clid)
            }

            if (tuid > 0) {
                params.put("tuid", tuid)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val builder = HttpTaskBuilder("/ugc/curriculum/buy/update")
        builder
                .putParams(params)
                .setListener { task -> notifyPurchaseUpdated(success, task) }
                .build()
    }

    /**
     * Left empty because this service needs no setup.
     */
    override fun init(context: Context?) {
    }
}
