/*
 * Asks whether an owner has a free talk available, using an HTTP task bound to the lifeCycleOwner
 * inherited from RendaVelViewModel. handleFreeTalkCheck turns the result into either the success
 * callback or the argument-less error callback.
 */
package com.obvalia.course.operation

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class CourseTradeViewModel: RendaVelViewModel() {

    fun checkFreeTalk(owner: Long, success: (tips: String, hasFreeTalk: Boolean) -> Unit, error: () -> Unit) {
        HttpTaskBuilder("/kidapi/reserve/freetalk/check/gettext")
            .putParam("owner", owner)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener {
                handleFreeTalkCheck(success, error, it)
            }
            .build()
    }

    private fun handleFreeTalkCheck(
        success: (tips: String, hasFreeTalk: Boolean) -> Unit,
        error: () -> Unit,
        task: HttpTask
    ) {
        val result = task.result
        if (result.success) {
            // Missing keys give an empty tip and false, so success still fires for a reply lacking
            // these fields.
            val freeTalkTip = result.data.optString("checkfreetalktext")
            success.invoke(freeTalkTip, result.data.optBoolean("havefreetalk"))
        } else {
            error.invoke()
        }
    }
}
