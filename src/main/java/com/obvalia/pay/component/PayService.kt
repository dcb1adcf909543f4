/*
 * Starts a payment sheet from route parameters. parseData copies the Param values into fields.
 * startService wraps payContext and saleOrderId in an order info, passes everything to
 * PayOperation.startPayment and returns a cached RouteResult at once. The outcome arrives later
 * through the OnCheckSheetStatus listener, which forwards it to whatever callback the RouteResult
 * holds at that moment.
 */
package com.obvalia.pay.component

import android.app.Activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.pay.pay.operation.PayOperation
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

import org.json.JSONObject

@Route(path = "/pay/service/start/paysheet")
class PayService: RendaVelProvider() {

    private var  payMethod = 0

    private var  channel = 0

    private var payType = 0

    private var amount = 0

    private var payContext = ""

    private var saleOrderId = ""

    private var currency = ""

    private var foreignCurrencyAmount = ""

    private var appId = ""

    /**
     * Stays -1 when "paysrc" is absent.
     */
    private var paySource = -1

    override fun parseData(param: Param) {
        payMethod = param.getInt("paymethod")
        channel = param.getInt("channel")
        payType = param.getInt("paytype")
        amount = param.getInt("amount")
        currency = param.getString("currency")
        foreignCurrencyAmount = param.getString("foreign_currency_amount")
        payContext = param.getString("paycontext", "")
        saleOrderId = param.getString("saleorderId", "")
        appId = param.getString("app_id", "")
        paySource = param.getInt("paysrc", -1)
    }

    override fun startService(activity: Activity?): RouteResult {
        // The result is delivered later through the callback
        val routeResult = RouteResult(true, cached = true)
        val info = PayOperation.OrderInfo(0, payContext)
        // The sale order id is carried as the order info's remark.
        info.setRemark(saleOrderId)

        PayOperation.startPayment(activity,
            appId,
            paySource,
            payType,
            payMethod,
            info,
            currency,
            foreignCurrencyAmount,
            0,
            channel,
            amount,
            object : PayOperation.OnCheckSheetStatus {
                // Both outcomes report a JSON object with a "msg" field, using an empty string
                // when no reason is given. Failures always report false.
                override fun onPayFinished(success: Boolean, reason: String?) {
                    val result  =  JSONObject()
                    result.put("msg", reason ?: "")
                    // The callback is looked up only here, so it must be set on the returned
                    // RouteResult before payment finishes. If none is set, the outcome is dropped.
                    routeResult.getCallback()?.invoke(success, result)
                }

                override fun onPayFailed(reason: String?) {
                    val result  =  JSONObject()
                    result.put("msg", reason ?: "")
                    routeResult.getCallback()?.invoke(false, result)
                }
            })
        return routeResult
    }

}
