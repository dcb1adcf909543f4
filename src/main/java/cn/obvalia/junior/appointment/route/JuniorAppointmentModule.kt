/*
 * Registers URL-pattern routes with the Route singleton when the module is initialized, mapping
 * appointment links to screens. Each handler reads its values from the incoming Param and returns
 * false to reject a link or true once it has navigated. The official cancel route and the
 * free-talk cancel route validate their ids before opening cancel screens. The list route and the
 * study plan route always forward.
 */
package cn.obvalia.junior.appointment.route

import android.app.Activity
import cn.cydevex.framework.module.Module
import cn.obvalia.junior.appointment.cancel.CancelFreeTalkReasonActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.FragmentTransactorOwner
import com.obvalia.log.Param
import com.obvalia.router.Route
import com.obvalia.talk.baseservice.route.RouterConstants

/**
 * initialize is the only entry point, and it registers every route.
 */
class JuniorAppointmentModule : Module {

    private fun registerRoutes() {
        //取消预约业务路由
        Route.instance().register("/reserve/cancel/official/kids/:stamp", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {
                // stamp comes from the path placeholder. lessonid and type come from the Param but
                // are not part of the pattern.
                val stamp = param.getLong("stamp")
                val lessonId = param.getLong("lessonid")
                // A stamp of 0 rejects the link before any navigation.
                if (0L == stamp) {
                    return false
                }

                val sendParam = Param()
                sendParam.put("stamp", stamp)
                sendParam.put("type", param.getInt("type"))
                sendParam.put("lessonid", lessonId)

                // The activity's own fragment transactor is used when it exists. Otherwise the
                // cancel screen is opened through RouterConstants with the same parameters.
                if (activity is FragmentTransactorOwner && (activity as FragmentTransactorOwner).fragmentTransactor != null) {
                    activity.fragmentTransactor!!.transactActivity("/junior_appointment/cancel", sendParam)
                } else {
                    RouterConstants.navigate(activity, "/junior_appointment/cancel", sendParam)
                }
                return true
            }
        })

        //预约列表
        Route.instance().register("/reserve/list/:tableindex", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {
                // The tableindex placeholder is ignored, and the junior list always opens.
                ARouter.getInstance().build("/junior_appointment/list/junior").navigation()
                return true
            }
        })
        /**
         * 跳转到学习计划预约页
         */
        Route.instance().register("/talk/parent/studyplan", object : Route.Handler() {
            override fun handle(activity: Activity, params: Param): Boolean {
                // Adds method=studyPlanAppointment to the incoming parameters, then forwards all
                // of them to the course appointment screen.
                params.put("method", "studyPlanAppointment")
                RouterConstants.navigate(activity, "/junior_appointment/service/appointment/course", params)
                return true
            }
        })

        /**
         * 取消免费课的时候跳转对应界面
         */
        Route.instance().register("/reserve/cancel/freetalk/:teacher/:student/:stamp", object : Route.Handler() {
            override fun handle(activity: Activity, param: Param): Boolean {
                val teacherId = param.getLong("teacher")
                val parentId = param.getLong("student")
                val stamp = param.getLong("stamp")
                val requestCode = param.getInt("requestcode")

                // The product is zero when any of the three ids is zero. For example, teacher 5,
                // student 9 and stamp 0 give 0, so the link is rejected.
                if (teacherId * stamp * parentId == 0L)
                    return false

                // requestcode is read from the Param, not the path, and is passed through to the
                // reason screen.
                CancelFreeTalkReasonActivity.start(activity, teacherId, stamp, parentId, requestCode)
                return true
            }
        })
    }

    override fun initialize() {
        registerRoutes()
    }

    /**
     * Empty companion with no members.
     */
    companion object
}
