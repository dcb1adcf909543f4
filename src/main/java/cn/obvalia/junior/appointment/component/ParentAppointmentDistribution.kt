package cn.obvalia.junior.appointment.component

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

/**
 * Course distribution for parents: in the overseas (parent) builds a booking goes through the
 * parents' study-plan page (for kid "kid", with teacher "teaid" when given), and the route reports
 * success so the caller stops; in other builds it reports failure and the caller books as usual.
 */
@Route(path = "/junior_appointment/appointment/distribute")
class ParentAppointmentDistribution : RendaVelProvider() {

    private var kid = 0L
    private var teacherId = 0L

    override fun parseData(param: Param) {
        kid = param.getLong("kid", 0L)
        teacherId = param.getLong("teaid", 0L)
    }

    override fun startService(activity: Activity?): RouteResult {
        if (!BaseApp.isOverseasBuild()) {
            return RouteResult(false)
        }
        ARouter.getInstance().build("/junior_appointment/parent/studyplan")
            .withLong("kid", kid)
            .withLong("teaid", teacherId)
            .navigation(activity)
        return RouteResult(true)
    }
}
