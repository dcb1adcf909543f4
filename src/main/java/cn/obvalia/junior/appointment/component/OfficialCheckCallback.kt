package cn.obvalia.junior.appointment.component

/**
 * Answer of AppointmentOfficialCheck: isJump is true when the check opened another page (the
 * course distribution page) instead of the booking.
 */
interface OfficialCheckCallback {
    fun officialChecked(isJump: Boolean)
}
