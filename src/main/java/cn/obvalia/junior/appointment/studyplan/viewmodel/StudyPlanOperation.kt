/*
 * Binds a kid to a study-plan time stamp with a teacher, but only after the server confirms the
 * kid may hold one. holdStudyPlanStamp first runs checkCanHold, and onCanHoldResult reduces that
 * response to a flag and an optional jump route. If the flag is true it sends the stamp-set
 * request; if false it navigates the front activity to the route instead.
 */
package cn.obvalia.junior.appointment.studyplan.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants

object StudyPlanOperation {
    /**
     * Unlike the stamp-set request, this check is built without a lifecycle owner.
     */
    @JvmStatic
    private fun checkCanHold(
        kid: Long,
        result: (state: Boolean, route: String?) -> Unit
    ) {
        HttpTaskBuilder("/kidapi/ugc/curriculum/kid/can/hold/check").putParam(
            "kid",
            kid
        ).setListener { onCanHoldResult(result, it) }
            .build()
    }

    /**
     * A failed request, or a response with no "ent" object, yields state false; the route is null
     * when the request fails or "ent" is absent.
     */
    private fun onCanHoldResult(result: (state: Boolean, route: String?) -> Unit, task: HttpTask) {
        if (task.result.success) {
            result.invoke(
                task.result.data?.optJSONObject("ent")?.optBoolean("canhold") ?: false,
                task.result.data?.optJSONObject("ent")?.optString("jumproute")
            )
        } else {
            result.invoke(false, null)
        }
    }

    @JvmStatic
    fun holdStudyPlanStamp(
        lifecycleOwner: LifecycleOwner?,
        kid: Long,
        teaId: Long,
        source: Int,
        stamp: Long,
        result: (state: Boolean, msg: String?) -> Unit,
    ) {
        // When the check returns false, result is never invoked, so the caller gets no callback on
        // that path; navigation receives an empty route if the server sent none.
        checkCanHold(kid) { state, route ->
            if (state) {
                //可以绑定
                HttpTaskBuilder("/kidapi/appointment/stu/schedule/stamp/set")
                    .putParam("kid", kid)
                    .putParam(
                        "actor", "学生绑定"
                    )
                    .putParam(
                        "teaid", teaId
                    )
                    .putParam(
                        "stamp", stamp
                    )
                    .putParam(
                        "source", source
                    )
                    .setLifecycleOwner(
                        lifecycleOwner
                    ).setListener {
                        // A null task or null result reports failure with a null message.
                        result.invoke(
                            it?.result?.success ?: false, it?.result?.errorMessage
                        )
                    }
                    .build()
            } else {
                //不可以绑定
                RouterConstants.navigate(
                    RendaVelBaseActivity.getFrontActivity(),
                    route ?: ""
                )
            }
        }
    }

}
