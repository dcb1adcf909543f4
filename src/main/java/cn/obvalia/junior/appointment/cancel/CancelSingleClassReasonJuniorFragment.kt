/*
 * Order matters here: initData injects the route arguments before initViews wires the confirm
 * button. A click hands stamp and the checkbox state to CancelAppointmentOperation, and only the
 * operation's success callback touches the host activity.
 */
package cn.obvalia.junior.appointment.cancel

import android.app.Activity
import android.view.View
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.FragmentCancelSingleClassReasonJuniorBinding
import cn.obvalia.junior.appointment.operation.CancelAppointmentOperation
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment

/**
 * Cancels the booked official-course lesson at "stamp": the user may write a reason and choose to
 * stop the automatic booking too; a successful cancel closes the page with RESULT_OK.
 */
@Route(path = "/junior_appointment/cancel/outer")
class CancelSingleClassReasonJuniorFragment : BaseFragment<FragmentCancelSingleClassReasonJuniorBinding>() {

    @JvmField
    @Autowired(name = "stamp")
    var stamp: Long = 0

    @JvmField
    @Autowired(name = "lessonid")
    var lessonId: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cancel_single_class_reason_junior
    }

    override fun getNavBar(): View? {
        return dataBindingView.navBar
    }

    /**
     * Injection has to run first so that stamp holds the argument. A missing or zero "stamp"
     * leaves it at 0, and this then returns false.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        return stamp != 0L
    }

    override fun initViews() {
        dataBindingView.navBar.setTitle(getString(R.string.cancel))
        dataBindingView.btnConfirm.setOnClickListener {
            // The checkbox is read at click time, so a change made just before confirming still
            // counts. The safe calls leave the callback doing nothing once the fragment has no
            // activity.
            CancelAppointmentOperation.cancelOfficialClass(activity, stamp,
                dataBindingView.cbCloseAutoSchedule.isChecked) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }
}
