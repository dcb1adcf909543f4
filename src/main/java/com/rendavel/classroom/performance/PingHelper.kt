/*
 * Starts repeated pings to one address and turns each result into a set of log parameters. Each
 * set goes to the web bridge when one is given, and always to the logger.
 */
package com.rendavel.classroom.performance

import com.rendavel.classroom.base.bridge.WebBridgeRegister
import com.rendavel.classroom.base.helper.NewClassRoomHelper
import com.obvalia.baselogic.utils.ping.Ping
import com.obvalia.baselogic.utils.ping.PingResult
import com.obvalia.log.Param
import com.obvalia.log.TKLog

class PingHelper {
    companion object {
        private fun reportPingResult(classType: Int, register: WebBridgeRegister?, result: PingResult) {
            var param = Param()
            // A failed ping is recorded as total loss, 100, whatever lossRate it carries.
            param.put("lossRate", if (result.success) result.lossRate else 100)
            param.put("averageMS", result.averageTime)
            // The returned object replaces param, and all later keys go into it.
            param = NewClassRoomHelper.appendRoomId(param)
            // separate log ids for the baidu host and any other host
            val logId: Int = if (result.address == "www.baidu.com") {
                10001
            } else {
                10002
            }
            param.put("subType", logId)
            param.put("classType", classType)
            if (register != null) {
                register.sendCollectDataByKey("ping", param)
            }
            TKLog.reportParamDefault(logId, param)
        }

        /**
         * The listener fires once per result, so each result is reported; the caller holds the
         * returned Ping.
         */
        fun startPing(address: String, classType: Int, register: WebBridgeRegister?): Ping {
            val ping = Ping.onAddress(address)
                .setLoop(-1).setTimeout(10000).setInterval(2000).setCount(10).setOnResultListener { pingResult: PingResult ->
                    reportPingResult(classType, register, pingResult)
                }
            return ping
        }
    }
}
