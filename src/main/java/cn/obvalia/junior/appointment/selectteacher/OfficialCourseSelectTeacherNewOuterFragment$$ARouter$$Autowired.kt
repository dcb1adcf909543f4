/*
 * Copies the outer teacher-selection fragment's arguments into its fields. Each field keeps its
 * current value when its key is missing or holds another type, and without arguments nothing
 * changes.
 */
package cn.obvalia.junior.appointment.selectteacher

import com.alibaba.android.arouter.facade.template.ISyringe
import com.obvalia.image.MemberInfo

/** Fills the outer teacher-selection fragment's @Autowired fields from its arguments when ARouter.inject runs. */
class `OfficialCourseSelectTeacherNewOuterFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as OfficialCourseSelectTeacherNewOuterFragment
        val args = target.arguments ?: return
        target.courseId = args.getLong("courseId", target.courseId)
        // Keys and fields differ in name here: requestNumber fills mSelectTeacherSerialNumber,
        // from fills mFrom, and currentTeacher fills mCurrentTeacher.
        target.mSelectTeacherSerialNumber = args.getLong("requestNumber", target.mSelectTeacherSerialNumber)
        target.sid = args.getLong("sid", target.sid)
        target.stype = args.getInt("stype", target.stype)
        target.ctype = args.getInt("ctype", target.ctype)
        target.afterAction = args.getInt("afterAction", target.afterAction)
        target.mFrom = args.getLong("from", target.mFrom)
        (args.getSerializable("currentTeacher") as? MemberInfo)?.let { target.mCurrentTeacher = it }
    }
}
