/*
 * Copies the teacher search fragment's arguments into its fields under the keys named in
 * Constants. A missing or mistyped key keeps the field's current value, and missing arguments
 * change nothing.
 */
package cn.obvalia.junior.appointment.selectteacher.search

import cn.obvalia.junior.appointment.selectteacher.model.Constants

import com.alibaba.android.arouter.facade.template.ISyringe
import com.obvalia.image.MemberInfo

/** Fills the teacher search's @Autowired fields from its arguments when ARouter.inject runs. */
class `OfficialCourseSearchTeacherFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as OfficialCourseSearchTeacherFragment
        val args = target.arguments ?: return
        // Only afterAction uses a literal key; the other keys come from Constants, so renaming a
        // constant changes what the caller must put in the arguments.
        target.afterAction = args.getInt("afterAction", target.afterAction)
        target.mCourseId = args.getLong(Constants.kCourseId, target.mCourseId)
        target.mSelectTeacherSerialNumber = args.getLong(Constants.kSerialNo, target.mSelectTeacherSerialNumber)
        target.mFrom = args.getLong(Constants.K_OBJECT_FROM, target.mFrom)
        (args.getSerializable(Constants.kProfile) as? MemberInfo)?.let { target.currentTeacher = it }
        target.stype = args.getInt(Constants.K_OBJECT_STYPE, target.stype)
        target.ctype = args.getInt(Constants.K_OBJECT_CTYPE, target.ctype)
        target.sid = args.getLong(Constants.K_OBJECT_SID, target.sid)
    }
}
