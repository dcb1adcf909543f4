package cn.obvalia.junior.appointment.component

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService

/**
 * Hands the teacher picked on a selection page to the pages waiting for it (the schedule table,
 * the selection pages). Each owner registers one listener; bindTeacher tells all of them.
 */
@Route(path = "/junior_appointment/service/teacher/binder")
class TeacherBindService : AppointmentTeacherBindService {

    private val listeners =
        LinkedHashMap<Any, (courseId: Long, teacher: MemberInfo, referUrl: String?) -> Unit>()

    override fun init(context: Context?) {
    }

    override fun selectTeacher(owner: Any, listener: (courseId: Long, teacher: MemberInfo, referUrl: String?) -> Unit) {
        listeners[owner] = listener
    }

    override fun unbindTeacher(owner: Any) {
        listeners.remove(owner)
    }

    override fun bindTeacher(courseId: Long, teacher: MemberInfo, referUrl: String) {
        ArrayList(listeners.values).forEach { it(courseId, teacher, referUrl) }
    }
}
