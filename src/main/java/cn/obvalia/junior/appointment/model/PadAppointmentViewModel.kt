/*
 * Fetches reservation entries and a remaining-lesson count over HTTP and publishes each result
 * into its own LiveData, with each request tied to the given lifecycle owner. loadAppointmentData
 * first indexes the ext curriculums by course id. It then walks ent classroominfos, gives each
 * SingleClass a title from that index, and wraps it as a kSingleClass Appointment carrying its
 * start time. loadCourseRemain reads only the remain value of the first ent entry. The two calls
 * are independent, and a response without success leaves both LiveData values untouched.
 */
package cn.obvalia.junior.appointment.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.obvalia.base.appointment.module.Appointment
import com.obvalia.base.appointment.module.SingleClass
import com.obvalia.course.base.Course
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class PadAppointmentViewModel : RendaVelViewModel() {
    val appointmentLiveData = MutableLiveData<ArrayList<Appointment>>()
    val courseRemain = MutableLiveData<Int>()

    fun loadAppointmentData(owner: LifecycleOwner?) {
        // Built fresh on each call, so results from separate requests never mix.
        val courseHashMap = HashMap<Long, Course>()
        val arrayAppointment = ArrayList<Appointment>()

        HttpTaskBuilder("/reserve/my")
            .setLifecycleOwner(owner)
            .setListener {
                if (it.result.success) {
                    val entObj = it.result.data.optJSONObject("ent")
                    val exObj = it.result.data.optJSONObject("ext")
                    val coursesArray = exObj?.optJSONArray("curriculums")
                    if (coursesArray != null && coursesArray.length() > 0) {
                        for (i in 0 until coursesArray.length()) {
                            val course = Course().fromJson(coursesArray.optJSONObject(i))
                            // If two courses share an id, the later one replaces the earlier.
                            courseHashMap[course.courseId] = course
                        }
                    }
                    val singleClassArray = entObj?.optJSONArray("classroominfos")
                    if (singleClassArray != null && singleClassArray.length() > 0) {
                        for (i in 0 until singleClassArray.length()) {
                            val singleClass =
                                SingleClass().parse(singleClassArray.optJSONObject(i))
                            // A class whose course id is absent from the ext curriculums passes a
                            // null title to setCourseTitle.
                            val course = courseHashMap[singleClass.courseId]
                            singleClass.setCourseTitle(course?.displayTitle)
                            val appointment =
                                Appointment(Appointment.AppointType.kSingleClass, singleClass.startTime, singleClass)
                            arrayAppointment.add(appointment)
                        }
                    }

                    // Set even when no classes were parsed, so observers receive an empty list
                    // rather than keeping the previous one.
                    appointmentLiveData.value = arrayAppointment
                }
            }
            .build()
    }

    fun loadCourseRemain(owner: LifecycleOwner?) {
        HttpTaskBuilder("/kidapi/ugc/curriclum/student/remain/lesson/get")
            .setLifecycleOwner(owner)
            .setListener {
                if (it.result.success) {
                    val array = it.result.data.optJSONArray("ent")
                    // A missing or empty ent array leaves courseRemain at its previous value.
                    if (array != null && array.length() > 0) {
                        val info = array.getJSONObject(0)
                        // optInt gives 0 when remain is absent, so 0 can mean either missing or
                        // truly none left.
                        val remain = info.optInt("remain")
                        courseRemain.value = remain
                    }
                }
            }
            .build()
    }
}
