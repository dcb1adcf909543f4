/*
 * The methods end either in startAppointment, which opens the teacher selection with a fresh local
 * id and from = 1, or in the study-plan page. appointWithProfile and appointFromSource first store
 * the profile as the teacher, so the selection starts at that teacher. singleClassAppointment asks
 * SingleClassAppointmentUtils for the course. The stored teacher is never cleared here, so later
 * bookings on the same strategy start at it too.
 */
package cn.obvalia.junior.appointment.component.strategy

import androidx.fragment.app.FragmentActivity
import cn.obvalia.junior.appointment.utils.SingleClassAppointmentUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.talk.profile.profile.ServicerProfile
import cn.weldalor.im.chat.LocalIdCreator

/**
 * Booking in the overseas (parent) builds: every booking goes through the teacher selection with
 * the chosen teacher, and a study plan opens the parents' study-plan page.
 */
class ParentAppointmentStrategy : BaseAppointmentStrategy() {

    override fun startAppointment(context: FragmentActivity, kid: Long, sid: Long, stype: Int, ctype: Int) {
        // Each call takes a new id, which tells this selection apart from earlier ones.
        openAppointment(context, kid, sid, stype, ctype, LocalIdCreator.getInstance().generateId(), 1)
    }

    override fun appointWithProfile(context: FragmentActivity, profile: ServicerProfile,
                                    kid: Long, sid: Long, stype: Int, ctype: Int) {
        setTeacher(profile)
        startAppointment(context, kid, sid, stype, ctype)
    }

    override fun appointFromSource(context: FragmentActivity, profile: ServicerProfile) {
        setTeacher(profile)
        singleClassAppointment(context)
    }

    override fun singleClassAppointment(context: FragmentActivity) {
        // A teacher stored earlier, for example by appointFromSource, wins over the one this
        // lookup returns.
        SingleClassAppointmentUtils.requestSingleClassCourseType(context, { memberInfo, kid, sid, stype, ctype ->
            if (teacher == null) {
                setMemberInfo(memberInfo)
            }
            startAppointment(context, kid, sid, stype, ctype)
        }, {
            // Several courses: the parents choose on the study-plan page.
            ARouter.getInstance().build("/junior_appointment/parent/studyplan").navigation(context)
        })
    }

    override fun studyPlanAppointment(context: FragmentActivity, param: Param) {
        ARouter.getInstance().build("/junior_appointment/parent/studyplan").navigation(context)
    }
}
