/*
 * Shows a searchable list of a course's teachers and lets the user pick one. Text typed in the nav
 * bar is pushed as both the list filter and the adapter's highlight keyword. Picking a teacher may
 * first update purchase info, then asks the teacher binder service to bind. A callback registered
 * with that service handles its result by afterAction, but only while the page is visible.
 * initData must run before initViews, because it injects the route arguments and creates the
 * teacherList that the adapter and search bar use.
 */
package cn.obvalia.junior.appointment.selectteacher.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSearchTeacherBinding
import cn.obvalia.junior.appointment.selectteacher.model.OfficialTeacherSearchList

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService
import com.obvalia.talk.baseservice.service.TradeService
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.autosize.RendaVelAdapt

import kotlin.jvm.JvmField

@Route(
    path = "/junior_appointment/select/single/search/teacher/fragment",
    name = "搜索选择老师页面fragment"
)
class OfficialCourseSearchTeacherFragment : BaseFragment<FragmentOfficialCourseSearchTeacherBinding>(), RendaVelAdapt {
    // afterAction: 绑定老师之后的页面跳转行为
    // 1: 跳转到 预约页面
    // 2: 跳转到 学习计划页面
    // 其他: 返回上一页面
    @JvmField
    @Autowired(name = "afterAction")
    var afterAction = 0

    /**
     * Course id used for the teacher list, purchase update, binding and both navigation targets;
     * stays 0 when the route omits it.
     */
    @JvmField
    @Autowired(name = "course_id")
    var mCourseId: Long = 0

    /**
     * A nonzero serial number enables selection in the adapter and triggers a purchase-info update
     * before each bind.
     */
    @JvmField
    @Autowired(name = "serial_no")
    var mSelectTeacherSerialNumber: Long = 0

    //所属页面
    @JvmField
    @Autowired(name = "from")
    var mFrom: Long = 0

    /**
     * Handed to the adapter as the preselected teacher.
     */
    @JvmField
    @Autowired(name = "profile")
    var currentTeacher: MemberInfo? = null

    /**
     * Forwarded unchanged, with ctype and sid, to the purchase update and both navigation targets.
     */
    @JvmField
    @Autowired(name = "stype")
    var stype: Int = 0

    /**
     * Also mapped through CourseType.fromValue to set the schedule type when afterAction is 1.
     */
    @JvmField
    @Autowired(name = "ctype")
    var ctype: Int = 0

    @JvmField
    @Autowired(name = "sid")
    var sid: Long = 0

    /**
     * Set by onResume, onPause and onHiddenChanged; read through isPageVisible so binder callbacks
     * arriving while the page is not shown are ignored.
     */
    private var resumed: Boolean = false //标记页面是否处于显示状态

    private var selectedTeacher: MemberInfo? = null
    /**
     * Created in initData; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var teacherList: OfficialTeacherSearchList
    private lateinit var teacherAdapter: OfficialCourseSearchTeachersAdapter

    /**
     * Wires text filtering, focus on tap and back navigation for the nav bar.
     */
    private fun initSearchBar() {
        dataBindingView.navBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Filter and keyword always receive the same string. Typing "li" shows the close icon
            // and filters on "li". Clearing the box resets both to "" and removes the right icon
            // by passing resource 0.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isEmptyString = TextUtils.isEmpty(s)
                if (!isEmptyString) {
                    dataBindingView.navBar.setRightImageResource(R.mipmap.close)
                    teacherList.setFilter(s.toString())
                    teacherAdapter.setKeyword(s.toString())
                } else {
                    dataBindingView.navBar.setRightImageResource(0)
                    teacherList.setFilter("")
                    teacherAdapter.setKeyword("")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // A tap anywhere on the bar moves focus into its input.
        dataBindingView.navBar.setOnClickListener {
            dataBindingView.navBar.requestInputFocus()
        }
        // Goes back through the fragment transactor when one hosts this page, otherwise through
        // the activity.
        dataBindingView.navBar.setBackViewClickListener {
            if (null == mFragmentTransactor) {
                mActivity?.onBackPressed()
            } else {
                mFragmentTransactor?.transactBack()
            }
        }
    }

    /**
     * Looks up the binder service by path; if the lookup returns null or another type, no callback
     * is registered.
     */
    private fun registerTeacherBindListener() {
        //绑定老师回调处理
        ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
            .navigation()
            ?.apply {
                if (this is AppointmentTeacherBindService) {
                    // Only the second callback argument, the bound teacher, is used.
                    this.selectTeacher(this@OfficialCourseSearchTeacherFragment) { _, memberInfo, _ ->
                        if (!isPageVisible) return@selectTeacher
                        // For example, afterAction 1 opens the schedule table, 2 opens the study
                        // plan editor, and 0 or any other value goes back.
                        when (afterAction) {
                            1 -> {
                                //绑定老师，跳转到预约页面
                                val option = OtherScheduleTableOption(ServicerProfile(memberInfo))
                                option.scheduleType = CourseType.fromValue(ctype)
                                option.courseId = mCourseId
                                option.sid = sid
                                option.selectTeacherSerialNo = mSelectTeacherSerialNumber
                                option.stype = stype

                                val param = Param()
                                param.put("option", option)
                                // The same route is opened through the transactor when present,
                                // otherwise through RouterConstants with the hosting activity.
                                if (null != mFragmentTransactor) {
                                    mFragmentTransactor?.transactActivity(
                                        "/base_appointment/schedule/activity/otherscheduletable",
                                        param
                                    )
                                } else {
                                    RouterConstants.navigate(
                                        activity,
                                        "/base_appointment/schedule/activity/otherscheduletable",
                                        param
                                    )
                                }
                            }

                            2 -> {
                                //跳转生成学习计划页面
                                val param = Param()
                                // The study plan page receives the course id under the key "kid".
                                param.put("kid", mCourseId)
                                param.put("servicerProfile", memberInfo)
                                param.put("sid", sid)
                                param.put("stype", stype)
                                param.put("ctype", ctype)
                                if (null != mFragmentTransactor) {
                                    mFragmentTransactor?.transactActivity(
                                        "/junior_appointment/parent/studyplanedit",
                                        param
                                    )
                                } else {
                                    RouterConstants.navigate(
                                        activity,
                                        "/junior_appointment/parent/studyplanedit",
                                        param
                                    )
                                }
                            }

                            else -> {
                                if (null != mFragmentTransactor) {
                                    mFragmentTransactor?.transactBack()
                                } else {
                                    activity?.onBackPressed()
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Removes this fragment's registration from the binder service; does nothing if the service
     * cannot be found.
     */
    private fun unregisterTeacherBinder() {
        ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
            .navigation()
            ?.apply {
                if (this is AppointmentTeacherBindService) {
                    this.unbindTeacher(this@OfficialCourseSearchTeacherFragment)
                }
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_course_search_teacher
    }

    override fun getNavBar(): View {
        return dataBindingView.navBar
    }

    /**
     * inject must come first so mCourseId holds the routed value before the list is built with it.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        teacherList = OfficialTeacherSearchList(mCourseId)
        return true
    }

    /**
     * Builds the adapter around the shared teacherList, binds it to the list view, then sets up
     * the search bar and the binder callback.
     */
    override fun initViews() {
        dataBindingView.navBar.setHint(getString(R.string.servicer_search_teacher_hint))
        teacherAdapter = OfficialCourseSearchTeachersAdapter(
            mActivity,
            teacherList,
            currentTeacher ?: selectedTeacher,
            object : OfficialCourseSearchTeachersAdapter.OnSelectedTeacherListener {
                // Opens the member card through the profile service, if that service resolves.
                override fun onTeacherClicked(memberInfo: ServicerProfile?) {
                    // 打开老师详情页面
                    ARouter.getInstance().build("/app_common/service/profile")
                        .navigation()
                        ?.apply {
                            if (this is ProfileService) {
                                openMemberCard(mActivity, memberInfo, true)
                            }
                        }
                }

                // Always returns true; the work happens as side effects before returning.
                override fun canSelectTeacher(memberInfo: ServicerProfile?): Boolean {
                    // 有选老师序号时，先更新购买信息中的老师
                    if (0L != mSelectTeacherSerialNumber) {
                        ARouter.getInstance().build("/course/service/update/purchase/info")
                            .navigation()
                            ?.apply {
                                if (this is TradeService) {
                                    // Passes 0L for the fifth argument and the teacher id, or 0
                                    // when the teacher is null; the completion block is empty.
                                    this.startPurchase(
                                        mCourseId,
                                        sid,
                                        stype,
                                        ctype,
                                        0L,
                                        memberInfo?.id() ?: 0
                                    ) {

                                    }
                                }
                            }
                    }
                    //再做绑定老师操作
                    memberInfo?.apply member@{
                        // A null teacher skips binding entirely; otherwise it binds to the course
                        // with the label "其他".
                        ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
                            .navigation()
                            ?.apply {
                                if (this is AppointmentTeacherBindService) {
                                    this.bindTeacher(
                                        mCourseId,
                                        this@member,
                                        "其他"
                                    )
                                }
                            }
                    }
                    return true
                }

            })
        // Selection is allowed only when a serial number was routed in.
        teacherAdapter.setSelectable(0L != mSelectTeacherSerialNumber)
        // The view shares teacherList with the search filter, so filter changes reach the shown
        // rows.
        dataBindingView.teacherQueryList.bind(teacherList, teacherAdapter)
        dataBindingView.teacherQueryList.disableRefreshAndLoadMore()
        dataBindingView.teacherQueryList.setLoadMoreOnLastItemVisible(true)
        initSearchBar()
        // Registered after the views exist so the callback can navigate; paired with
        // unregisterTeacherBinder in onDestroy.
        registerTeacherBindListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the base cleanup so the binder stops calling into a destroyed
        // fragment.
        unregisterTeacherBinder()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not call onPause or onResume, so visibility is also
        // tracked here.
        resumed = !hidden
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    //标记页面是否处于显示状态
    val isPageVisible: Boolean
        get() = resumed
}
