/*
 * Copies a teacher-selection tab's arguments into its fields. courseId, selectTeacherType and
 * currentTeacher each keep their current value when the key is missing or holds another type, and
 * without arguments nothing changes.
 */
package cn.obvalia.junior.appointment.selectteacher

import com.alibaba.android.arouter.facade.template.ISyringe
import com.obvalia.image.MemberInfo

/** Fills a teacher-selection tab's @Autowired fields from its arguments when ARouter.inject runs. */
class `OfficialCourseSelectTeacherNewFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as OfficialCourseSelectTeacherNewFragment
        val args = target.arguments ?: return
        target.courseId = args.getLong("courseId", target.courseId)
        target.selectTeacherType = args.getInt("selectTeacherType", target.selectTeacherType)
        (args.getSerializable("currentTeacher") as? MemberInfo)?.let { target.currentTeacher = it }
    }
}
