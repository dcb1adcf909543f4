/*
 * Hosts a single fragment for choosing a teacher. initData injects the launch extras into the
 * fields. initViews then builds the outer fragment through the router with the same values and
 * places it in the root view. The fields are filled only once initData has run, so initViews reads
 * defaults if it is called first. Back presses are first offered to that fragment, which can block
 * them.
 */
package cn.obvalia.junior.appointment.selectteacher

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ActivityOfficialCourseSelectTeacherNewBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

@Route(
    path = "/junior_appointment/select/single/teacher",
    name = "官方课预约，选择老师"
)
class OfficialCourseSelectTeacherNewActivity :
    BaseBindingActivity<RendaVelViewModel, ActivityOfficialCourseSelectTeacherNewBinding>() {

    @JvmField
    @Autowired(name = "currentTeacher")
    var mCurrentTeacher: MemberInfo? = null

    @JvmField
    @Autowired(name = "requestNumber")
    var mSelectTeacherSerialNumber: Long = 0

    @JvmField
    @Autowired(name = "courseId")
    var courseId = 0L

    @JvmField
    @Autowired(name = "from")
    var mFrom = 0L

    @JvmField
    @Autowired(name = "sid")
    var sid = 0L

    @JvmField
    @Autowired(name = "stype")
    var stype = 0

    @JvmField
    @Autowired(name = "ctype")
    var ctype = 0

    @JvmField
    @Autowired(name = "afterAction")
    var afterAction = 0

    private var outerFragment: OfficialCourseSelectTeacherNewOuterFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_official_course_select_teacher_new

    /**
     * Injects the extras, then returns false when courseId is still 0, whether the extra was
     * missing or was passed as 0.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)

        return courseId != 0L
    }

    override fun initViews() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        // Forwards every injected value except from, so the fragment never receives mFrom.
        val fragment = ARouter.getInstance()
            .build("/junior_appointment/select/single/teacher/fragment/outer")
            .withSerializable("currentTeacher", mCurrentTeacher)
            .withLong("courseId", courseId)
            .withLong("requestNumber", mSelectTeacherSerialNumber)
            .withLong("sid", sid)
            .withInt("stype", stype)
            .withInt("ctype", ctype)
            .withInt("afterAction", afterAction)
            .navigation() as OfficialCourseSelectTeacherNewOuterFragment

        // Kept so that onBackPressed can consult the fragment.
        outerFragment = fragment
        // replace removes any fragment already in rootView, so repeated calls leave only the
        // newest one.
        fragmentTransaction.replace(R.id.rootView, fragment)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        // A false result from canHandleBack swallows the back press. When there is no fragment
        // yet, the default behaviour runs.
        outerFragment?.let {
            if (!it.canHandleBack()) {
                return
            }
        }
        super.onBackPressed()
    }

    companion object
}
