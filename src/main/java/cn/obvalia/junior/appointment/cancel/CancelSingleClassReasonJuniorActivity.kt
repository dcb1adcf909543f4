/*
 * Hosts the cancel fragment. The activity gets it by route, hands over every intent extra
 * unchanged and puts it into the container, so the fragment's injected fields come from the keys
 * the activity was started with.
 */
package cn.obvalia.junior.appointment.cancel

import androidx.fragment.app.Fragment
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ActivityCancelSingleClassReasonJuniorBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * The cancel page as an activity: it shows CancelSingleClassReasonJuniorFragment with the
 * intent's "stamp", "type" and "lessonid".
 */
@Route(path = "/junior_appointment/cancel")
class CancelSingleClassReasonJuniorActivity :
    BaseBindingActivity<RendaVelViewModel, ActivityCancelSingleClassReasonJuniorBinding>() {

    override fun getLayoutResId(): Int = R.layout.activity_cancel_single_class_reason_junior

    override fun initViews() {
        // The cast throws if the route gives back anything other than a Fragment.
        val fragment = ARouter.getInstance().build("/junior_appointment/cancel/outer")
            .with(intent.extras)
            .navigation() as Fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.cancelReasonContainer, fragment)
            .commit()
    }
}
