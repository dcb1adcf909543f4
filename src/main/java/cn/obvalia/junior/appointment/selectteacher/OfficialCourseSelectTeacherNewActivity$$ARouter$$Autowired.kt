/*
 * Copies launch extras from the target activity's intent into its fields, with one key per field.
 * Integer and long extras fall back to the field's current value, so a missing key keeps the
 * field's default. The teacher extra becomes null when it is absent.
 */
package cn.obvalia.junior.appointment.selectteacher

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.image.MemberInfo

/**
 * 文件描述：OfficialCourseSelectTeacherNewActivity 的参数注入
 *
 */
class `OfficialCourseSelectTeacherNewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws when target is null or of another type.
        val substitute = target as OfficialCourseSelectTeacherNewActivity
        substitute.mCurrentTeacher =
            substitute.intent.getSerializableExtra("currentTeacher") as MemberInfo?
        substitute.mSelectTeacherSerialNumber =
            substitute.intent.getLongExtra("requestNumber", substitute.mSelectTeacherSerialNumber)
        substitute.courseId = substitute.intent.getLongExtra("courseId", substitute.courseId)
        substitute.mFrom = substitute.intent.getLongExtra("from", substitute.mFrom)
        substitute.sid = substitute.intent.getLongExtra("sid", substitute.sid)
        substitute.stype = substitute.intent.getIntExtra("stype", substitute.stype)
        substitute.ctype = substitute.intent.getIntExtra("ctype", substitute.ctype)
        substitute.afterAction = substitute.intent.getIntExtra("afterAction", substitute.afterAction)
    }
}
