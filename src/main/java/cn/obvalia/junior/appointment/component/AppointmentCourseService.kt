/*
 * Routed service that turns a route Param into appointment actions. parseData copies the kid,
 * service, course-type, teacher, profile and curriculum values into fields. startService then
 * picks an action by the method name and passes those fields to the appointment strategy. That
 * strategy is chosen once per instance from the build type. parseData must run before
 * startService, because startService reads only the stored fields. Each action returns
 * RouteResult(true) once it has handed off to the strategy; an unknown method or an unmet check
 * falls through to RouteResult(false).
 */
package cn.obvalia.junior.appointment.component

import android.app.Activity
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import cn.obvalia.junior.appointment.component.strategy.BaseAppointmentStrategy
import cn.obvalia.junior.appointment.component.strategy.DefaultAppointmentStrategy
import cn.obvalia.junior.appointment.component.strategy.ParentAppointmentStrategy

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import com.obvalia.talk.profile.profile.ServicerProfile

import org.json.JSONObject

@Route(path = "/junior_appointment/service/appointment/course")
class AppointmentCourseService : RendaVelProvider() {

    private var curriculumInfo: JSONObject? = null
    private var kidId: Long = 0
    private var sidId: Long = 0
    private var serviceType: Int = 0
    private var courseType: Int = 0
    private var teacherId: Long = 0
    private var servicerProfile: ServicerProfile? = null

    private var routeParam: Param? = null

    // 根据不同的构建类型分配不同的预约策略
    private val appointmentStrategy: BaseAppointmentStrategy =
        when {
            // Only overseas builds get ParentAppointmentStrategy; mainland, special and every
            // other build share DefaultAppointmentStrategy.
            BaseApp.isMainlandBuild() -> DefaultAppointmentStrategy()
            BaseApp.isOverseasBuild() -> ParentAppointmentStrategy()
            BaseApp.isSpecialBuild() -> DefaultAppointmentStrategy()
            else -> DefaultAppointmentStrategy()
        }

    /**
     * Missing numeric keys become 0, and a missing profile becomes null. The curriculum field is
     * only assigned when the param carries it, so otherwise it keeps whatever this instance already held.
     */
    override fun parseData(param: Param) {
        // The whole Param is kept so studyPlanAppointment can pass the untouched route values on
        // to the strategy.
        routeParam = param
        kidId = param.getLong(TAG_KID_ID, 0L)
        sidId = param.getLong(TAG_SERVICE_ID, 0L)
        serviceType = param.getInt(TAG_SERVICE_TYPE, 0)
        courseType = param.getInt(TAG_COURSE_TYPE, 0)
        teacherId = param.getLong(TAG_TEACHER_ID, 0L)

        // A value of any other type yields null, which makes both profile-based methods return
        // false.
        servicerProfile = param.get(TAG_PROFILE) as? ServicerProfile

        if (!TextUtils.isEmpty(param.getString(TAG_CURRICULUM_INFO))) {
            // JSONObject throws JSONException when the string is not valid JSON, and nothing here
            // catches it.
            curriculumInfo = JSONObject(param.getString(TAG_CURRICULUM_INFO))
        }
    }

    override fun startService(activity: Activity?): RouteResult {
        when (method) {
            "init" -> {
                // With no curriculum parsed, the let block is skipped and control reaches the
                // false result at the end.
                curriculumInfo?.let {
                    appointmentStrategy.initCurriculum(it)
                    return RouteResult(true)
                }
            }
            "fixedCourseAppointment" -> {
                if (activity is FragmentActivity) {
                    // The teacher is set on the strategy before startAppointment, using teacherId
                    // as parsed, so a param without teaid passes MemberInfo(0).
                    appointmentStrategy.setTeacher(MemberInfo(teacherId))
                    appointmentStrategy.startAppointment(activity, kidId, sidId, serviceType, courseType)
                    return RouteResult(true)
                }
            }
            "fixedTeacherAppointment" -> {
                if (activity is FragmentActivity && servicerProfile != null) {
                    // The !! rests on the null check just above; servicerProfile is a mutable
                    // property, so Kotlin cannot smart-cast it.
                    appointmentStrategy.appointFromSource(activity, servicerProfile!!)
                    return RouteResult(true)
                }
            }
            "fixedClassTeacherAppointment" -> {
                if (activity is FragmentActivity && servicerProfile != null) {
                    appointmentStrategy.appointWithProfile(activity, servicerProfile!!, kidId, sidId, serviceType, courseType)
                    return RouteResult(true)
                }
            }
            // 单课预约
            "singleClassAppointment" -> {
                if (activity is FragmentActivity) {
                    appointmentStrategy.singleClassAppointment(activity)
                    return RouteResult(true)
                }
            }
            // 制定学习计划，路由参数原样传给预约策略
            "studyPlanAppointment" -> {
                if (activity is FragmentActivity) {
                    // An empty Param is passed only when parseData never ran on this instance.
                    appointmentStrategy.studyPlanAppointment(activity, routeParam ?: Param())
                    return RouteResult(true)
                }
            }
        }
        // Reached for unknown method names and for any case whose activity or data check failed,
        // including a null activity.
        return RouteResult(false)
    }

    companion object {
        /**
         * These are the keys parseData reads; AppointmentTeacherServiceImpl routes here with only
         * "method" set, so all of these fall back to their defaults.
         */
        private const val TAG_KID_ID = "kid"
        private const val TAG_SERVICE_ID = "sid"
        private const val TAG_SERVICE_TYPE = "stype"
        private const val TAG_COURSE_TYPE = "ctype"
        private const val TAG_TEACHER_ID = "teaid"
        private const val TAG_PROFILE = "profile"
        private const val TAG_CURRICULUM_INFO = "curriculumInfo"
    }
}
