/*
 * Bridges the result of a cancel-official-class request to the list screen: on success the
 * cancelled appointment is removed from the adapter's list, which is cast to AppointmentList, and
 * on failure the returned message is shown as a long toast.
 */
package cn.obvalia.junior.appointment

import cn.obvalia.junior.appointment.model.AppointmentList
import cn.obvalia.junior.appointment.operation.CancelAppointmentOperation

import com.obvalia.base.appointment.module.Appointment
import com.obvalia.talk.baseui.toast.RendavelToastUtils

class CancelOfficialClassAppointmentListener(
    private val adapter: JuniorAppointmentListAdapter,
    private val appointment: Appointment
) : CancelAppointmentOperation.OnCancelOfficialClassAppointment {
    override fun onCancelSuccess() {
        (adapter.list as AppointmentList).removeItem(appointment)
    }

    override fun onCancelFailure(msg: String) {
        RendavelToastUtils.showLongToast(msg)
    }
}
