/*
 * Holds the string keys for the teacher-selection screens, mostly extra names used to pass
 * arguments between routes.
 */
package cn.obvalia.junior.appointment.selectteacher.model

class Constants {
    companion object{
        const val EVENT_ID_OFFICIAL_COURSE_DETAIL = "official_lesson_detail"

        const val K_OBJECT_SID = "sid"
        const val K_OBJECT_STYPE = "stype"
        const val K_OBJECT_CTYPE = "ctype"
        const val K_OBJECT_FROM = "from"

        const val kCourseId = "course_id"
        const val kSerialNo = "serial_no"
        const val kProfile = "profile"
    }
}
