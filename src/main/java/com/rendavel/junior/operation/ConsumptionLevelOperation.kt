/*
 * Asks the server whether the current user should be offered an official free trial application
 * and reports the answer through a callback. The request carries the current account's user id and
 * is tied to the given lifecycle owner. The handler turns the response's "ent" object into a show
 * flag and a route, and the listener's default onResult passes both on to needApplyOfficialTrial.
 */
package com.rendavel.junior.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.account.AccountImpl
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object ConsumptionLevelOperation {

    /**
     * 检查是否需要申请官方免费试听
     */
    fun checkNeedApplyOfficialFreeTrial(
        lifecycleOwner: LifecycleOwner?,
        listener: OnCheckNeedApplyOfficialFreeTrial
    ) {
        HttpTaskBuilder("/teacherapi/audition/official/applyauditionrouter/get").apply {
            val currentUserId = AccountImpl.getCurrentInstance().userId
            putParam("stuid", currentUserId)
            setLifecycleOwner(lifecycleOwner)
            setListener { handleApplyResponse(listener, it) }
        }.build()
    }

    private fun handleApplyResponse(
        listener: OnCheckNeedApplyOfficialFreeTrial,
        it: HttpTask
    ) {
        // A failed request is reported as false with a null route, so the listener never sees an
        // error message.
        if (it.result.success) {
            val ent = it.result.data.optJSONObject("ent")
            // Show is true only when ent exists and its isshow flag is true, and the route is null
            // when ent is missing.
            listener.onResult(
                ent != null && ent.optBoolean("isshow"),
                ent?.optString("router")
            )
        } else {
            listener.onResult(false, null)
        }
    }

    interface OnCheckNeedApplyOfficialFreeTrial {
        fun onResult(show: Boolean, route: String?) {
            needApplyOfficialTrial(show, route)
        }

        /** The same answer under the name some callers use; onResult passes it on. */
        fun needApplyOfficialTrial(need: Boolean, url: String?) {
        }
    }
}
