/*
 * ARouter interceptor that diverts two kinds of navigation before they open. A request for the
 * other-schedule-table page, as fragment or activity, with a valid kid id is first redirected to
 * the course distribution route. If that route does not succeed, AppointmentOfficialCheck decides
 * through its callback whether to block the request or let it continue. A request for the study
 * plan edit page with a positive kid id goes straight to that check. Every other path, and any
 * request lacking the needed kid id, continues unchanged.
 */
package cn.obvalia.junior.appointment.component

import android.content.Context

import cn.obvalia.junior.appointment.component.appointment.AppointmentOfficialCheck

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.LogEx

@Interceptor(name = "/junior_appointment/appointment/interceptor", priority = 6)
class AppointmentInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        when (postcard?.path) {
            "/base_appointment/schedule/fragment/otherscheduletable",
            "/base_appointment/schedule/activity/otherscheduletable" -> {

                // AppointmentTeacherServiceImpl sends the option under this key with
                // withSerializable; an absent or differently typed value fails the check below.
                val otherScheduleTableOption = postcard.extras.getSerializable("option")
                var isSuccess = false
                // Example: an option built with kidId 0 fails here, and the schedule page opens
                // normally.
                if (otherScheduleTableOption is OtherScheduleTableOption && otherScheduleTableOption.kidId > 0) {

                    // Uses the same kid and teaid key names that AppointmentCourseService reads,
                    // with method "all" for the distribute route.
                    val param = Param()
                    param.put("method", "all")
                    param.put("kid", otherScheduleTableOption.kidId)
                    param.put("teaid", otherScheduleTableOption.memberInfo.userId)

                    val routeResult = RouterConstants.navigate(
                        BaseApp.currentActivity,
                        "/junior_appointment/appointment/distribute",
                        param
                    )
                    // Set as soon as the option is valid, whatever navigate returns, so the
                    // fallback continue below runs only when the option check failed.
                    isSuccess = true
                    if (routeResult.isSuccess()) {
                        // The distribution page was reached, so the originally requested schedule
                        // page is cancelled.
                        callback?.onInterrupt(null)
                    } else {
                        AppointmentOfficialCheck.checkOfficial(otherScheduleTableOption.kidId,
                            (otherScheduleTableOption as OtherScheduleTableOption).memberInfo.userId,
                            true,
                            object : OfficialCheckCallback {
                                override fun officialChecked(isJump: Boolean) {
                                    // isJump true blocks the original route; false lets it go on
                                    // to the schedule page.
                                    if (isJump) {
                                        LogEx.debug("拦截路由，跳转到课程分配页,预约的老师 ${(otherScheduleTableOption as OtherScheduleTableOption).memberInfo.userId}")
                                        callback?.onInterrupt(null)
                                    } else {
                                        LogEx.debug("非拦截路由，继续执行")
                                        callback?.onContinue(postcard)
                                    }
                                }
                            })
                    }
                }
                if (!isSuccess) {
                    LogEx.debug("非拦截路由，继续执行")
                    callback?.onContinue(postcard)
                }

            }
            "/junior_appointment/parent/studyplanedit" -> {
                // getLong gives 0 when kid is absent, which takes the else branch below.
                val kidId = postcard.extras.getLong("kid")
                val servicerProfile = postcard.extras.getSerializable("servicerProfile")
                var tId = 0L
                // The servicerProfile extra supplies a teacher id only when it is a MemberInfo;
                // otherwise tId stays 0 and is still passed to the check.
                if (servicerProfile is MemberInfo) {
                    tId = servicerProfile.userId
                }

                if (kidId > 0) {
                    AppointmentOfficialCheck.checkOfficial(kidId,
                        tId,
                        false,
                        object : OfficialCheckCallback {
                            override fun officialChecked(isJump: Boolean) {
                                if (isJump) {
                                    LogEx.debug("拦截路由，跳转到课程分配页 $kidId ，老师：$tId")
                                    callback?.onInterrupt(null)
                                } else {
                                    LogEx.debug("非拦截路由，继续执行")
                                    callback?.onContinue(postcard)
                                }
                            }
                        })
                } else {
                    LogEx.debug("非拦截路由，继续执行")
                    callback?.onContinue(postcard)
                }
            }
            else -> {
                // All unrelated paths continue unchanged, including a null postcard, which reaches
                // onContinue as null.
                LogEx.debug("非拦截路由，继续执行")
                callback?.onContinue(postcard)
            }
        }

    }

    /**
     * Only logs; the interceptor keeps no fields, so nothing carries over between calls.
     */
    override fun init(context: Context?) {
        LogEx.debug("拦截器初始化完成")
    }

}
