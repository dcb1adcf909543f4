/*
 * Hosts the join screen as a single fragment. The activity reads two ids from its launch intent,
 * obtains the join fragment by router path with those ids attached under the same keys, and swaps
 * it into the root container with fade animations.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import androidx.fragment.app.Fragment

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentActivityViceCourseJoinBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity

@Route(path = "/junior_appointment/vicecourse/join")
class ViceCourseJoinActivity :
    BaseBindingActivity<ViceCourseJoinViewModel, JuniorAppointmentActivityViceCourseJoinBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.junior_appointment_activity_vice_course_join
    }

    /**
     * Both ids default to 0 when the launching intent carries no such extra.
     */
    private var secId: Long = 0
    private var kid: Long = 0

    override fun initData(): Boolean {
        secId = intent.getLongExtra("secid", 0L)
        kid = intent.getLongExtra("kid", 0L)
        return super.initData()
    }

    /**
     * Relies on initData having already filled secId and kid; if it has not run, the fragment
     * receives 0 for both.
     */
    override fun initViews() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        // The navigation() result is cast directly to Fragment, so this route has to resolve to a
        // Fragment instance.
        val fragment = ARouter.getInstance().build("/junior_appointment/vicecourse/join/fragment")
            .withLong("secid", secId)
            .withLong("kid", kid)
            .navigation() as Fragment
        fragmentTransaction.replace(R.id.rootView, fragment)
        fragmentTransaction.commit()
    }

}
