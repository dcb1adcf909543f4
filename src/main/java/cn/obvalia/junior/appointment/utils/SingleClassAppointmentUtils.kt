package cn.obvalia.junior.appointment.utils

import androidx.fragment.app.FragmentActivity
import cn.obvalia.junior.appointment.operation.CourseTypeOperation
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService

/**
 * Single-class booking helpers: the kid's course type for a booking, and the pages waiting for the
 * teacher bound to a purchased course on the way to a booking.
 */
object SingleClassAppointmentUtils {

    interface OnPurchaseCourseUserBind {
        fun onMemberInfoChanged(courseId: Long, member: MemberInfo)
    }

    private fun teacherBinder() = ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
        .navigation() as? AppointmentTeacherBindService

    /** The page hears of each teacher bound to a course from now on (picked on a selection page). */
    fun addPurchaseUserBind(bind: OnPurchaseCourseUserBind) {
        teacherBinder()?.selectTeacher(bind) { courseId, teacher, _ -> bind.onMemberInfoChanged(courseId, teacher) }
    }

    fun removePurchaseUserBind(bind: OnPurchaseCourseUserBind) {
        teacherBinder()?.unbindTeacher(bind)
    }

    /**
     * Asks which course the kid books single classes in: with one course, fixed gets its teacher,
     * kid, course, stype and ctype; with several, more gets the whole reply to let the user choose.
     */
    fun requestSingleClassCourseType(
        activity: FragmentActivity,
        fixed: (memberInfo: MemberInfo, kid: Long, sid: Long, stype: Int, ctype: Int) -> Unit,
        more: (String) -> Unit
    ) {
        CourseTypeOperation.requestCourseTypeList(activity, fixed, more)
    }
}
