/*
 * Shows the student's appointments in a horizontal list and rebuilds that list each time the view
 * model publishes new data. initViews must run before loadData, because it obtains the view model
 * and attaches the adapter over the shared appointments list that the observers fill. A reload
 * runs on every resume and on the cancel, schedule-apply and refresh events, and each reload
 * requests both the appointment data and the remaining course count. Route clicks from the adapter
 * go to the fragment transactor.
 */
package cn.obvalia.junior.appointment

import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import cn.obvalia.junior.appointment.databinding.FragmentPadAppointmentBinding
import cn.obvalia.junior.appointment.listeners.AdapterHalfClickListener
import cn.obvalia.junior.appointment.model.PadAppointmentViewModel
import cn.obvalia.junior.appointment.operation.ScheduleTableOperation
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.base.appointment.module.Appointment
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.Event

@Route(path = "/junior_appointment/junior/pad/fragment")
class JuniorPadAppointmentFragment : BaseFragment<FragmentPadAppointmentBinding>(),
    AdapterHalfClickListener {
    private var viewModel: PadAppointmentViewModel? = null
    private var adapter: JuniorPadAppointmentAdapter? = null
    /**
     * Shared with the adapter. The appointment observer clears and refills it on every emission,
     * so it holds only the latest data.
     */
    private val appointments = ObservableArrayList<Appointment>()

    private fun addAppointmentItem(viewType: Int) {
        // Adds a placeholder entry that has no appointment data and carries only the given view
        // type.
        appointments.add(Appointment(null, 0, viewType))
    }

    private fun loadAppointments() {
        viewModel?.loadAppointmentData(activity)
        viewModel?.loadCourseRemain(activity)
    }

    override fun onRouteClick(route: String, params: Param, tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Pad", tag)
        }
        // Every route opened from this list is sent with clearFragments set to true.
        params.put("clearFragments", true)
        mFragmentTransactor?.transactActivity(route, params)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pad_appointment
    }

    override fun initViews() {
        activity?.let {
            // Stays null when the fragment has no activity, and the safe calls then skip every
            // later use of it.
            viewModel = RendaVelViewModel.obtain(it.application, it, PadAppointmentViewModel::class.java)
        }
        dataBindingView.appointmentList.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        adapter = JuniorPadAppointmentAdapter(context, appointments, this)
        dataBindingView.appointmentList.adapter = adapter
    }

    override fun loadData() {
        SSLevelStudentChecker.check { isSSLevelStudent ->
            viewModel?.appointmentLiveData?.observe(this) { list ->
                appointments.clear()
                // For these students the view type 1 item is added first, so it sits at index 0,
                // the position both callbacks below refresh.
                if (isSSLevelStudent) {
                    addAppointmentItem(1)
                    ScheduleTableOperation.requestNextPlan(
                        activity, { data, link ->
                            adapter?.headerTitle = "$data - $link"
                            adapter?.notifyItemChanged(0)
                        }, {
                            adapter?.headerTitle = null
                            adapter?.notifyItemChanged(0)
                        }
                    )
                }
                // An empty result still gets one placeholder: view type 3 for these students and 4
                // otherwise. For example, an empty list for such a student gives two items, with
                // types 1 and 3.
                if (list.isEmpty()) {
                    if (isSSLevelStudent) {
                        addAppointmentItem(3)
                    } else {
                        addAppointmentItem(4)
                    }
                } else {
                    appointments.addAll(list)
                }
            }
        }
        viewModel?.courseRemain?.observe(this) { int ->
            adapter?.remainingCount = int
        }
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        when (event.type) {
            // Each of these events reloads both data sets, and this handler ignores all other
            // event types.
            AppointmentEventType.kCancelAppointment, AppointmentEventType.kScheduleApplySuccess, AppointmentEventType.kRefreshAppointment -> {
                loadAppointments()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadAppointments()
    }
}
