/*
 * Shows the study-plan screen. It resolves the outer fragment through ARouter and puts it into
 * rootView with fade animations. Whenever the activity starts or gets a new intent, it also opens
 * the source-setting profile route, passing fromStudyPlan false and method saveSource.
 */
package cn.obvalia.junior.appointment.studyplan.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ParentActivityStudyPlanBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

@Route(path = "/junior_appointment/parent/studyplan",
    name = "固定预约页面")
class StudyPlanActivity : BaseBindingActivity<RendaVelViewModel, ParentActivityStudyPlanBinding>() {

    override fun getLayoutResId(): Int = R.layout.parent_activity_study_plan

    override fun initViews() {
        // The animations must be set before replace so the transaction applies them.
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        val fragment = ARouter.getInstance().build("/junior_appointment/parent/studyplan/outer")
            .withBoolean("fragmentShowNavBar", true).navigation()
        // navigation() returns an untyped result, so this cast throws if the outer path does not
        // resolve to a Fragment.
        ft.replace(R.id.rootView, fragment as Fragment)
        ft.commit()
    }

    /**
     * RouterConstants.navigate gets a null first argument, so the route path and the two-entry
     * Param are all that describe the target.
     */
    private fun navigateToSourceSetting() {
        val param = Param()
        param.put("fromStudyPlan", false)
        param.put("method", "saveSource")
        RouterConstants.navigate(
            null,
            "/profile/service/servicer/profile/source",
            param)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        navigateToSourceSetting()
    }

    /**
     * onStart runs on every return to the foreground, so the source-setting route is opened each
     * time and not only on first launch.
     */
    override fun onStart() {
        super.onStart()
        navigateToSourceSetting()
    }
}
