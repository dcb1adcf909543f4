/*
 * Shows one tab of an official course's teacher list and passes the picked teacher on. After
 * inject fills courseId, selectTeacherType and currentTeacher from the route arguments, initViews
 * builds a FilterableTeacherList from the first two and binds it, with an adapter, to qvTeachers.
 * loadData then calls refreshFromTop on it. The adapter gets this fragment as its listener, and a
 * teacher arriving in onTeacherSelected is handed, with courseId, to the service at the
 * teacher-binder route.
 */
package cn.obvalia.junior.appointment.selectteacher

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSelectTeacherNewBinding
import cn.obvalia.junior.appointment.selectteacher.interfaces.OnSelectedTeacherListener
import cn.obvalia.junior.appointment.selectteacher.interfaces.TableJump
import cn.obvalia.junior.appointment.selectteacher.interfaces.TableJumpUser
import cn.obvalia.junior.appointment.selectteacher.model.FilterableTeacher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.QueryList
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService
import com.obvalia.talk.profile.profile.ServicerProfile
import org.json.JSONObject

/**
 * One tab of the teacher selection of an official course: the course's teachers of the tab's kind
 * (selectTeacherType 1 hot, 2 preferred, 3 followed). Picking a teacher hands it, through the
 * teacher binder service, to the page that asked for it.
 */
@Route(path = "/junior_appointment/select/single/teacher/fragment")
class OfficialCourseSelectTeacherNewFragment : BaseFragment<FragmentOfficialCourseSelectTeacherNewBinding>(),
    TableJumpUser, OnSelectedTeacherListener {

    @JvmField
    @Autowired(name = "currentTeacher")
    var currentTeacher: MemberInfo? = null

    @JvmField
    @Autowired(name = "courseId")
    var courseId: Long = 0

    /**
     * Decides the query flags in fillQueryBody: 3 sets isfollow, 2 sets ispreferred, and 1 or any
     * other value sends both as false.
     */
    @JvmField
    @Autowired(name = "selectTeacherType")
    var selectTeacherType: Int = 1

    private var tableJump: TableJump? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_course_select_teacher_new
    }

    /**
     * Fields read by initViews keep their defaults (courseId 0, type 1, no current teacher) until
     * this inject runs.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        // The list copies courseId and selectTeacherType now, so a later change to the fields does
        // not reach the query.
        val list = FilterableTeacherList(courseId, selectTeacherType)
        val adapter = OfficialCourseSelectTeachersNewAdapter(requireContext(), currentTeacher, this, list)
        dataBindingView.qvTeachers.bind(list, adapter)
    }

    override fun loadData() {
        dataBindingView.qvTeachers.refreshFromTop()
    }

    /** Back is not handled inside the tab; the host goes back. */
    fun handleBackPressed(): Boolean = false

    override fun setTableJump(tableJump: TableJump?) {
        this.tableJump = tableJump
    }

    override fun onTeacherSelected(teacher: ServicerProfile?) {
        // A null pick is ignored. If the binder route does not yield an
        // AppointmentTeacherBindService, the as? cast gives null and nothing is bound.
        teacher ?: return
        (ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation()
                as? AppointmentTeacherBindService)?.bindTeacher(courseId, teacher, "选择老师")
    }

    /**
     * Any non-null member counts as visible.
     */
    override fun isTeacherVisible(memberInfo: MemberInfo?): Boolean = memberInfo != null

    /** The course's official teachers of one kind, each with its follow, preferred and default flags. */
    private class FilterableTeacherList(private val kid: Long, private val type: Int) : QueryList<FilterableTeacher>() {

        override fun fillQueryBody(jsonBody: JSONObject) {
            // The base body is filled first, and a put below with the same key replaces its value.
            // For courseId 42 and type 2, the body gains kid 42, isfollow false and ispreferred
            // true.
            super.fillQueryBody(jsonBody)
            jsonBody.put("kid", kid)
            jsonBody.put("isfollow", type == 3)
            jsonBody.put("ispreferred", type == 2)
        }

        /**
         * Flags missing from an item read as false through optBoolean.
         */
        override fun parseItem(itemJson: JSONObject): FilterableTeacher {
            return FilterableTeacher(
                ServicerProfile().fromJson(itemJson),
                itemJson.optBoolean("isfollow"),
                itemJson.optBoolean("ispreferred"),
                itemJson.optBoolean("isdefault")
            )
        }

        override fun getQueryUrlSuffix(): String = "/ugc/curriculum/official/teachers"
    }
}
