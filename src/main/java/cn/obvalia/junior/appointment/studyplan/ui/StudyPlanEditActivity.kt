/*
 * Relays the extras it was routed with to the outer edit fragment. ARouter fills the autowired
 * fields, then initViews rebuilds the fragment with each value under the same key. The fragment
 * replaces rootView with fade animations. Pressing back logs an analytics event before the normal
 * back handling.
 */
package cn.obvalia.junior.appointment.studyplan.ui

import androidx.fragment.app.Fragment
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ParentActivityStudyPlanEditBinding
import cn.obvalia.junior.appointment.studyplan.viewmodel.StudyPlanViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.profile.profile.ServicerProfile

@Route(path = "/junior_appointment/parent/studyplanedit",
    name = "固定预约编辑页面")
class StudyPlanEditActivity : BaseBindingActivity<StudyPlanViewModel, ParentActivityStudyPlanEditBinding>() {

    override fun getLayoutResId(): Int = R.layout.parent_activity_study_plan_edit

    /**
     * Each autowired field keeps its default (null, -1, an empty string or 0) when the launching
     * route leaves out that key.
     */
    @JvmField
    @Autowired(name = "servicerProfile")
    var servicerProfile: ServicerProfile? = null

    @JvmField
    @Autowired(name = "source")
    var source = -1

    @JvmField
    @Autowired(name = "installurl")
    var installurl = ""

    @JvmField
    @Autowired(name = "kid")
    var kid = 0L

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
    @Autowired(name = "audio")
    var audio = ""

    override fun initViews() {
        // Injection has to run before the fragment is built below; otherwise every forwarded value
        // would still be its default.
        ARouter.getInstance().inject(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        val fragment = ARouter.getInstance().build("/junior_appointment/parent/studyplanedit/outer")
            .withBoolean("fragmentShowNavBar", true)
            .withSerializable("servicerProfile", servicerProfile)
            .withInt("source", source)
            .withString("installurl", installurl)
            .withString("audio", audio)
            .withLong("sid", sid)
            .withLong("kid", kid)
            .withInt("stype", stype)
            .withInt("ctype", ctype)
            .navigation()
        // This cast throws if the outer edit path does not yield a Fragment.
        ft.replace(R.id.rootView, fragment as Fragment)
        ft.commit()
    }

    override fun onBackPressed() {
        // The event is logged ahead of super.onBackPressed, which may finish the activity.
        UMAnalyticsHelper.reportEventWithTag(this, "Bind_Study_Plan", "用户编辑后点返回")
        super.onBackPressed()
    }
}
