/*
 * Hosts the teacher search screen. ARouter injects the launch arguments into the annotated fields.
 * initViews then builds the search fragment by route, copies each argument into it, and swaps it
 * into the root container with a fade. The injected fields must be filled before initViews reads
 * them, and initData does that. The activity registers no listeners of its own.
 */
package cn.obvalia.junior.appointment.selectteacher.search

import androidx.fragment.app.Fragment

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ActivtiyOfficialCourseSearchTeacherBinding
import cn.obvalia.junior.appointment.selectteacher.model.Constants

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

import kotlin.jvm.JvmField

/**
 * 精品课老师搜索界面
 */
@Route(path = "/junior_appointment/select/single/search/teacher", name = "搜索选择老师页面")
class OfficialCourseSearchTeacherActivity :
    BaseBindingActivity<RendaVelViewModel, ActivtiyOfficialCourseSearchTeacherBinding>() {
    @JvmField
    @Autowired(name = "ctype")
    var ctype = 0

    @JvmField
    @Autowired(name = "sid")
    var sid = 0L

    @JvmField
    @Autowired(name = "stype")
    var stype = 0

    @JvmField
    @Autowired(name = "from")
    var mFrom = 0L

    @JvmField
    @Autowired(name = "serial_no")
    var mSelectTeacherSerialNumber = 0L

    @JvmField
    @Autowired(name = "course_id")
    var mCourseId = 0L

    /**
     * Forwarded under a literal key rather than a Constants entry.
     */
    @JvmField
    @Autowired(name = "afterAction")
    var afterAction = 0

    /**
     * Forwarded to the fragment as a Serializable under Constants.kProfile.
     */
    @JvmField
    @Autowired(name = "profile")
    var currentTeacher: MemberInfo? = null

    override fun getLayoutResId(): Int = R.layout.activtiy_official_course_search_teacher

    override fun initData(): Boolean {
        // Fills the @Autowired fields from the launching intent's extras.
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        supportFragmentManager.beginTransaction().run {
            val ft = setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            // On a fragment route, navigation() returns a fragment instance carrying these extras
            // as its arguments rather than opening a screen, hence the cast.
            val fragment = ARouter.getInstance().build("/junior_appointment/select/single/search/teacher/fragment")
                .withLong(Constants.kCourseId, mCourseId)
                .withLong(Constants.kSerialNo, mSelectTeacherSerialNumber)
                .withLong(Constants.K_OBJECT_FROM, mFrom)
                .withLong(Constants.K_OBJECT_SID, sid)
                .withInt(Constants.K_OBJECT_STYPE, stype)
                .withInt(Constants.K_OBJECT_CTYPE, ctype)
                .withSerializable(Constants.kProfile, currentTeacher)
                .withInt("afterAction", afterAction)
                .navigation() as Fragment
            // replace drops any fragment already in rootView, so a repeated call swaps it instead
            // of stacking another.
            ft.replace(R.id.rootView, fragment)
            ft.commit()
        }
    }

    override fun registerListeners() {

    }
}
