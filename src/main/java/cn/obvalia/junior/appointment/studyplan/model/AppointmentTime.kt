/*
 * Holds a three-level picker tree: a time option owns hour options, and each hour owns minute
 * options, with display text and a value at every level.
 */
package cn.obvalia.junior.appointment.studyplan.model

class AppointmentTime(
    val text: String,
    val value: Long,
    val hourList: ArrayList<AppointmentHour>) {
    class AppointmentHour(
        val text: String,
        val value: Long,
        val minuteList: ArrayList<AppointmentMinute>) {
        /**
         * Hours and minutes compare equal by text alone, ignoring value.
         */
        override fun equals(other: Any?): Boolean {
            return text == (other as AppointmentHour).text
        }
    }

    class AppointmentMinute(
        val text: String,
        val value: Long) {
        override fun equals(other: Any?): Boolean {
            return text == (other as AppointmentMinute).text
        }
    }
}
