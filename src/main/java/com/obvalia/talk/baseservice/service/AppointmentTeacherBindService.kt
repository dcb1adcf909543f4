package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.image.MemberInfo

/**
 * Binds a teacher to a course, served at "/junior_appointment/service/teacher/binder". Pages that
 * want to hear of a bind register a listener under an owner (usually the page itself) and remove
 * it with unbindTeacher.
 */
interface AppointmentTeacherBindService : IProvider {
    /**
     * The listener gets the course id, the bound teacher and the refer url of each later bind.
     */
    fun selectTeacher(owner: Any, listener: (courseId: Long, teacher: MemberInfo, referUrl: String?) -> Unit)

    fun unbindTeacher(owner: Any)

    /**
     * Binds the teacher to the course and tells every registered listener.
     */
    fun bindTeacher(courseId: Long, teacher: MemberInfo, referUrl: String)
}
