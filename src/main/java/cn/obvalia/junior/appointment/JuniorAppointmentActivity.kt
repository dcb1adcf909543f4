/*
 * Hosts the junior timetable screen as a shell for a single fragment. initViews gets that fragment
 * from a router path and places it into rootView with a fade transition. Activity results are
 * forwarded to the same fragment so it can react to screens it started.
 */
package cn.obvalia.junior.appointment

import android.content.Intent

import androidx.fragment.app.Fragment

import cn.obvalia.junior.appointment.databinding.ActivityAppointmentJuniorBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

@Route(path = "/junior_appointment/list/junior", name = "少儿课表")
class JuniorAppointmentActivity : BaseBindingActivity<RendaVelViewModel, ActivityAppointmentJuniorBinding>() {

    private var contentFragment: Fragment? = null
    override fun getLayoutResId(): Int = R.layout.activity_appointment_junior

    override fun initViews() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        // The navigation result is cast to Fragment without a check, so the route has to resolve
        // to a Fragment; the non-null assertion below relies on this assignment.
        contentFragment = ARouter.getInstance()
            .build("/junior_appointment/junior/fragment").navigation() as Fragment
        transaction.replace(
            R.id.rootView, contentFragment!!
        )
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only after initViews has stored the fragment; before that,
        // contentFragment is null and the call is skipped.
        contentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
