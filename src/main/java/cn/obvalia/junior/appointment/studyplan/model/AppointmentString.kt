/*
 * A picker option that shows its text and carries a value; equality compares text only, ignoring
 * value.
 */
package cn.obvalia.junior.appointment.studyplan.model

import com.contrarywind.interfaces.IPickerViewData

class AppointmentString(
    val text: String,
    val value: Long) : IPickerViewData {
    override fun equals(other: Any?): Boolean {
        return text == (other as AppointmentString).text
    }

    override fun getPickerViewText(): String {
        return text
    }
}
