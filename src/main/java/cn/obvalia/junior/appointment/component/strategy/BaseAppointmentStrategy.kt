package cn.obvalia.junior.appointment.component.strategy

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.profile.profile.ServicerProfile
import org.json.JSONObject

/**
 * How the appointment service books a lesson; the build picks the strategy. It keeps the teacher
 * the booking is for and the course info the service was initialised with.
 */
abstract class BaseAppointmentStrategy {

    /** The teacher chosen for the booking, or null to let the user choose. */
    @JvmField
    protected var teacher: MemberInfo? = null

    /** The course info handed over by the "init" method of the service. */
    protected var curriculumInfo: JSONObject? = null

    abstract fun startAppointment(context: FragmentActivity, kid: Long, sid: Long, stype: Int, ctype: Int)

    abstract fun appointWithProfile(context: FragmentActivity, profile: ServicerProfile,
                                    kid: Long, sid: Long, stype: Int, ctype: Int)

    abstract fun appointFromSource(context: FragmentActivity, profile: ServicerProfile)

    abstract fun singleClassAppointment(context: FragmentActivity)

    abstract fun studyPlanAppointment(context: FragmentActivity, param: Param)

    open fun initCurriculum(curriculum: JSONObject) {
        curriculumInfo = curriculum
    }

    fun setTeacher(teacher: MemberInfo?) {
        this.teacher = teacher
    }

    fun setMemberInfo(memberInfo: MemberInfo?) {
        this.teacher = memberInfo
    }

    /**
     * Opens the teacher selection of course {@code sid} for kid {@code kid}, starting at the chosen
     * teacher if there is one. localId tells this booking apart from others; from says where it
     * started (1 booking, 2 study plan).
     */
    protected fun openAppointment(context: FragmentActivity, kid: Long, sid: Long, stype: Int, ctype: Int,
                                  localId: Long, from: Int) {
        val postcard = ARouter.getInstance().build("/junior_appointment/select/single/teacher")
            .withLong("courseId", kid)
            .withLong("sid", sid)
            .withInt("stype", stype)
            .withInt("ctype", ctype)
            .withLong("requestNumber", localId)
            .withLong("from", from.toLong())
        teacher?.let { postcard.withSerializable("currentTeacher", it) }
        postcard.navigation(context)
    }
}
