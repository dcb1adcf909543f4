package cn.obvalia.junior.appointment.model

import com.obvalia.base.appointment.module.Appointment
import com.obvalia.base.appointment.module.SingleClass
import com.obvalia.course.base.Course
import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONObject

/**
 * The kid's booked lessons from {@code url} (the "/reserve/my" reply): the single classes under
 * ent.classroominfos (or the paged items), each titled with its course from ext.curriculums, in
 * start-time order.
 */
class AppointmentList(private val url: String) : QueryList<Appointment>() {

    private val courses = HashMap<Long, Course>()

    override fun getQueryUrlSuffix(): String = url

    override fun parseExtension(extension: JSONObject?) {
        val curriculums = extension?.optJSONArray("curriculums") ?: return
        for (i in 0 until curriculums.length()) {
            val json = curriculums.optJSONObject(i) ?: continue
            val course = Course().fromJson(json)
            courses[course.courseId] = course
        }
    }

    override fun onRefreshClearExtension() {
        courses.clear()
    }

    override fun parseNotItemEntityBeforeItems(ent: JSONObject?) {
        val classes = ent?.optJSONArray("classroominfos") ?: return
        val appointments = ArrayList<Appointment>()
        for (i in 0 until classes.length()) {
            classes.optJSONObject(i)?.let { appointments.add(toAppointment(it)) }
        }
        appointments.sort()
        appointments.forEach {
            if (!alreadyContainsItem(it)) {
                addToList(it)
            }
        }
    }

    override fun parseItem(itemJson: JSONObject): Appointment = toAppointment(itemJson)

    private fun toAppointment(json: JSONObject): Appointment {
        val singleClass = SingleClass().parse(json)
        singleClass.setCourseTitle(courses[singleClass.courseId]?.displayTitle)
        return Appointment(Appointment.AppointType.kSingleClass, singleClass.startTime, singleClass)
    }

    /** Takes a cancelled booking out of the list and tells the list's views. */
    fun removeItem(appointment: Appointment) {
        if (mItems.remove(appointment)) {
            notifyListUpdate()
        }
    }
}
