/*
 * Routed service that opens appointment booking for a teacher. parseData copies the user, kid,
 * purchase, course-type, service-type and tip values from the route Param. Without a MemberInfo,
 * startService reroutes to AppointmentCourseService's singleClassAppointment. Otherwise it packs
 * the values into an OtherScheduleTableOption and opens the other-schedule-table activity, a path
 * AppointmentInterceptor may redirect.
 */
package cn.obvalia.junior.appointment.component

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import cn.weldalor.im.chat.LocalIdCreator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(path = "/junior_appointment/appoint/teacher")
class AppointmentTeacherServiceImpl : RendaVelProvider() {
    private var userInfo: MemberInfo? = null
    private var kidId: Long = 0L
    private var purchasedId: Long = 0L
    private var tip: String = ""
    private var courseType: Int = 0
    private var serviceType: Int = 0

    override fun parseData(param: Param) {
        val p = param.get("user_info")
        // Any value that is not a MemberInfo is treated as absent, which sends startService down
        // the single-class route.
        userInfo = if (p is MemberInfo) {
            p
        } else {
            null
        }
        kidId = param.getLong("kid")
        purchasedId = param.getLong("purchased_id")
        courseType = param.getInt("ctype")
        serviceType = param.getInt("stype")
        tip = param.getString("tip", "")
    }

    override fun startService(activity: Activity?): RouteResult {
        if (userInfo == null) {
            if (activity is FragmentActivity) {
                val param = Param()
                param.put("method", "singleClassAppointment")
                // The navigate result is not checked; success is reported whenever the activity is
                // a FragmentActivity, which the target method also requires.
                RouterConstants.navigate(
                    activity,
                    "/junior_appointment/service/appointment/course",
                    param
                )
                return RouteResult(true)
            }
            return RouteResult(false)
        }
        val option = OtherScheduleTableOption(userInfo!!)
        // A kid id of 0 here makes AppointmentInterceptor let the schedule page open without
        // redirecting.
        option.kidId = kidId
        option.purchasedId = purchasedId
        option.courseType = CourseType.fromValue(courseType)
        // A new local id is generated on every call.
        option.localId = LocalIdCreator.instance().generateId()
        option.tip = tip
        option.serviceType = serviceType
        ARouter.getInstance()
                .build("/base_appointment/schedule/activity/otherscheduletable")
                .withSerializable("option", option).navigation()
        return RouteResult(true)
    }

}
