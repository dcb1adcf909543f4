/*
 * Hosts the teacher-selection screen for an official course as a tabbed pager, passing the route
 * arguments injected into its fields on to each child page and to the search page. When the view
 * model's tab configuration arrives, observeViewModel builds two or three child pages in a
 * configured order. It then installs the pager adapter and the listeners, and that is also when
 * the teacher-selection callback is registered. A teacher chosen while this fragment is visible
 * leads, by afterAction, to a schedule table, a study-plan editor or going back, and the
 * registration is released in onDestroyView.
 */
package cn.obvalia.junior.appointment.selectteacher

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSelectTeacherNewOutBinding
import cn.obvalia.junior.appointment.selectteacher.interfaces.TableJump
import cn.obvalia.junior.appointment.selectteacher.interfaces.TableJumpUser
import cn.obvalia.junior.appointment.selectteacher.viewmodel.SelectTeacherViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.autosize.RendaVelAdapt

@Route(
    path = "/junior_appointment/select/single/teacher/fragment/outer",
    name = "官方课预约，选择老师外层fragment",
)
/**
 * Implements TableJump so that child pages given this object through setTableJump can ask it to
 * switch tabs with setCurrentTab.
 */
class OfficialCourseSelectTeacherNewOuterFragment
    : BaseFragment<FragmentOfficialCourseSelectTeacherNewOutBinding>(),
    TableJump,
    RendaVelAdapt {

    // Assigned only in initData, and only when mActivity is non-null. initViews reads it directly,
    // so a lateinit access before assignment throws.
    private lateinit var viewModel: SelectTeacherViewModel

    //选择老师的课程id
    @JvmField
    @Autowired(name = "courseId")
    var courseId: Long = 0

    //选择老师的预约流程号
    @JvmField
    @Autowired(name = "requestNumber")
    var mSelectTeacherSerialNumber: Long = 0

    // sid, stype and ctype default to 0 when the route does not supply them, and are forwarded
    // unchanged to every child page, to the search page and to the follow-up screens.
    @JvmField
    @Autowired(name = "sid")
    var sid: Long = 0

    @JvmField
    @Autowired(name = "stype")
    var stype: Int = 0

    @JvmField
    @Autowired(name = "ctype")
    var ctype: Int = 0

    // Chooses what happens after a teacher is picked: 1 opens the other-schedule table, 2 opens
    // the study-plan editor, and any other value, including the default 0, goes back.
    @JvmField
    @Autowired(name = "afterAction")
    var afterAction: Int = 0

    @JvmField
    @Autowired(name = "from")
    var mFrom: Long = 0

    // Written only by addHotTab. Each page built by addTabPage receives the value it holds at that
    // moment.
    private var selectTabIndex: Int = 0

    // Kept in step by onResume, onPause and onHiddenChanged, and checked by the selection callback
    // so that results are ignored while this screen is not in front.
    private var isFragmentVisible: Boolean = false

    // Passed as a Serializable to each child page and to the search page. It may stay null.
    @JvmField
    @Autowired(name = "currentTeacher")
    var mCurrentTeacher: MemberInfo? = null

    // Fetches the binder service by route. If the lookup does not yield an
    // AppointmentTeacherBindService, the safe cast gives null and no callback is registered. The
    // callback receives the result, the chosen servicer profile and a third value that is ignored.
    private fun bindTeacherService() {
        (ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation() as? AppointmentTeacherBindService)
            ?.selectTeacher(this) { result, servicerProfile, _ ->
                if (!isFragmentVisible()) {
                    // Drops the selection when the fragment is paused or hidden, so no navigation
                    // starts from a screen that is not showing.
                    return@selectTeacher
                }
                when (afterAction) {
                    1 -> {
                        // Builds the schedule option from the chosen profile plus the course and
                        // serial data this fragment was opened with. ctype is mapped through
                        // CourseType.fromValue.
                        val option = OtherScheduleTableOption(ServicerProfile(servicerProfile))
                        option.courseType = CourseType.fromValue(ctype)
                        option.courseId = courseId
                        option.sid = sid
                        option.serialNumber = mSelectTeacherSerialNumber
                        option.stype = stype
                        val param = Param()
                        param.put("option", option)
                        // The router fallback runs whenever this chain evaluates to null, and that
                        // includes having no fragment transactor.
                        mFragmentTransactor?.transactActivity("/base_appointment/schedule/activity/otherscheduletable", param)
                            ?: run {
                                RouterConstants.navigate(
                                    this.activity,
                                    "/base_appointment/schedule/activity/otherscheduletable", param
                                )
                            }
                    }
                    2 -> {
                        val param = Param()
                        // The study-plan editor gets the course id under the key "kid", unlike the
                        // schedule branch, which wraps everything in an option object.
                        param.put("kid", courseId)
                        param.put("servicerProfile", servicerProfile)
                        param.put("sid", sid)
                        param.put("stype", stype)
                        param.put("ctype", ctype)
                        mFragmentTransactor?.transactActivity(
                            "/junior_appointment/parent/studyplanedit",
                            param
                        ) ?: run {
                            RouterConstants.navigate(
                                this.activity,
                                "/junior_appointment/parent/studyplanedit", param
                            )
                        }
                    }
                    else -> {
                        // Without a transactor, back is delegated to the host activity. If the
                        // activity is also gone, nothing happens.
                        mFragmentTransactor?.transactBack() ?: run {
                            this.activity?.onBackPressed()
                        }
                    }
                }
            }
    }

    // Uses the same route lookup as bindTeacherService and removes the registration made for this
    // fragment.
    private fun unbindTeacherService() {
        (ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation() as? AppointmentTeacherBindService)?.unbindTeacher(
            this
        )
    }

    // Parallel lists: titles[i] labels fragments[i]. Both are appended in the same order by the
    // add*Tab helpers.
    private val titles = ArrayList<String>(3)
    private val fragments = ArrayList<Fragment>(3)
    private lateinit var pagerAdapter: FragmentPagerAdapter

    private fun observeViewModel() {
        // Posted to the nav bar's queue so the progress HUD is shown only after the view is ready.
        // The HUD stays up until the tab configuration is delivered.
        dataBindingView.clNavBar.post {
            XCProgressHUD.show(activity)
        }
        // The whole tab setup, adapter and listeners depend on this first delivery. Nothing is
        // clickable before the view model emits.
        viewModel.tabConfigLiveData.observe(this) { tabConfig ->
            if (tabConfig.isPreferredEnabled()) {
                // Tab type 1 puts Hot first. With preferred enabled this gives Hot 0, Preferred 1,
                // Favourite 2. Otherwise Favourite comes first and Hot last, for example Favourite
                // 0, Hot 1.
                if (tabConfig.getTabType() == 1) {
                    addHotTab(0)
                    addPreferredTab(1)
                    addFavoriteTab(2)
                } else {
                    addFavoriteTab(0)
                    addPreferredTab(1)
                    addHotTab(2)
                }
            } else {
                if (tabConfig.getTabType() == 1) {
                    addHotTab(0)
                    addFavoriteTab(1)
                } else {
                    addFavoriteTab(0)
                    addHotTab(1)
                }
            }
            // The adapter is created only after the lists are filled, because getCount and getItem
            // read them directly.
            setupViewPager()
            bindListeners()
            // Checked first, so a HUD that was never shown or was already dismissed is left alone.
            if (XCProgressHUD.isShowing(activity)) {
                XCProgressHUD.dismiss(activity)
            }
        }
    }

    private fun addFavoriteTab(index: Int) {
        titles.add(getString(R.string.select_teacher_favourite))
        addTabPage(index, 3)
    }

    private fun addPreferredTab(index: Int) {
        titles.add(getString(R.string.select_teacher_preferred))
        addTabPage(index, 2)
    }

    // Records the Hot tab's position before building its page. With Hot at 0, every later page
    // also gets 0. With Hot last, the pages built earlier carry the earlier value.
    private fun addHotTab(index: Int) {
        selectTabIndex = index
        titles.add(getString(R.string.select_teacher_hot))
        addTabPage(index, 1)
    }

    // Builds a child selection page through the router and appends it. selectTeacherType encodes
    // the tab kind: 1 hot, 2 preferred, 3 favourite.
    private fun addTabPage(index: Int, selectTeacherType: Int) {
        fragments.add(
            ARouter.getInstance().build("/junior_appointment/select/single/teacher/fragment")
                .withBoolean("fragmentShowNavBar", false)
                .withSerializable("currentTeacher", mCurrentTeacher)
                .withSerializable("courseId", courseId)
                .withSerializable("requestNumber", mSelectTeacherSerialNumber)
                .withLong("from", mFrom)
                .withLong("sid", sid)
                .withInt("stype", stype)
                .withInt("ctype", ctype)
                .withBoolean("selectTeacherType", true)
                .withInt("selectTeacherTabIndex", selectTabIndex)
                .withInt("selectTeacherType", selectTeacherType)
                .navigation() as Fragment
        )
        // Works because the helpers are called with index equal to the current list size, so
        // fragments[index] is the page just appended.
        if (fragments[index] is TableJumpUser) {
            (fragments[index] as TableJumpUser).setTableJump(this)
        }
    }

    private fun setupViewPager() {
        val tabViewLayout = dataBindingView.tabIndicator
        tabViewLayout.setTitles(titles.toTypedArray())
        tabViewLayout.setIndicatorColor(ResourcesUtils.getColor(context, R.color.norm_c_major))
        tabViewLayout.setTextSize(R.dimen.text_size_16)
        // Under immersive mode the tab bar is pushed down by the status-bar height so its titles
        // are not drawn beneath it.
        if (ImmersionUtil.isEnabled()) {
            tabViewLayout.setPadding(0, AndroidPlatformUtil.getStatusBarHeight(requireActivity()), 0, 0)
        }
        // Only the visible page is resumed. The others are held at a lower lifecycle state while
        // still attached.
        pagerAdapter = (object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        })
        dataBindingView.teacherPager.adapter = pagerAdapter
        // With at most three pages, a limit of 3 keeps every page alive while switching.
        dataBindingView.teacherPager.offscreenPageLimit = 3
    }

    fun isFragmentVisible(): Boolean {
        return isFragmentVisible
    }

    fun canHandleBack(): Boolean {
        // Before tabs exist there is no page to consult, so back is allowed.
        if (fragments.isEmpty()) {
            return true
        }
        // Only the page that is showing is asked to consume back. Back is blocked
        // only when that page handles it.
        val fragment = fragments[dataBindingView.teacherPager.currentItem]
        if (fragment is OfficialCourseSelectTeacherNewFragment && fragment.handleBackPressed()) return false
        return true
    }

    fun openSearchPage() {
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            2,
            Util.getReportParams(),
            "1.2_A850013_page.2_Default_area.2_A514543_ele"
        )
        // Uses snake_case keys here. The ARouter branch sends the same values with typed setters.
        mFragmentTransactor?.let {
            val param = Param()
            param.put("course_id", courseId)
            param.put("serial_no", mSelectTeacherSerialNumber)
            param.put("from", mFrom)
            param.put("sid", sid)
            param.put("stype", stype)
            param.put("ctype", ctype)
            param.put("profile", mCurrentTeacher)
            param.put("afterAction", afterAction)

            it.transactActivity("/junior_appointment/select/single/search/teacher", param)
        } ?: run {
            // Reached when the transactor chain is null. Fields come from the route, so a null
            // profile is passed as is.
            ARouter.getInstance().build("/junior_appointment/select/single/search/teacher")
                .withLong("course_id", courseId)
                .withLong("serial_no", mSelectTeacherSerialNumber)
                .withLong("from", mFrom)
                .withLong("sid", sid)
                .withInt("stype", stype)
                .withInt("ctype", ctype)
                .withInt("afterAction", afterAction)
                .withSerializable("profile", mCurrentTeacher)
                .navigation()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindListeners() {
        // Registered only after the tabs are built, because this method runs from the tab-config
        // observer.
        bindTeacherService()

        dataBindingView.clNavBar.setBackViewClickListener {
            mFragmentTransactor?.let {
                it.transactBack()
            }
                ?: run {
                    this.activity?.onBackPressed()
                }
        }

        dataBindingView.clNavBar.setOnRightImageClick {
            this.openSearchPage()
        }

        dataBindingView.teacherPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Feeds the pager's scroll progress to the indicator so it follows swipes, not
                // only taps.
                dataBindingView.tabIndicator.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {

            }
        })

        dataBindingView.tabIndicator.setOnItemClick { position ->
            if (pagerAdapter.count > position) {
                dataBindingView.teacherPager.setCurrentItem(position, true)
                // Which analytics event is reported depends on whether the tapped page is an
                // OfficialCourseSelectTeacherNewFragment.
                if (this.fragments[position] is OfficialCourseSelectTeacherNewFragment) {
                    UMAnalyticsHelper.reportBuriedEvent(
                        context,
                        false,
                        2,
                        Util.getReportParams(),
                        "1.2_A850013_page.2_Default_area.2_A850016_ele"
                    )
                } else {
                    UMAnalyticsHelper.reportBuriedEvent(
                        context,
                        false,
                        2,
                        Util.getReportParams(),
                        "1.2_A760020_page.2_Default_area.2_A760025_ele"
                    )
                }
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_course_select_teacher_new_out
    }

    override fun getNavBar(): View {
        return dataBindingView.clNavBar
    }

    override fun initData(): Boolean {
        // With no course id the setup stops and false is returned, before any view model or
        // observer exists.
        if (courseId == 0L) return false
        mActivity?.let {
            viewModel = RendaVelViewModel.obtain(
                it.application, this, SelectTeacherViewModel::class.java, this
            )
            observeViewModel()
        }
        return true
    }

    override fun initViews() {
        dataBindingView.clNavBar.setRightImageResource(R.mipmap.search)
        // Starts the query whose result feeds tabConfigLiveData, which in turn drives tab
        // construction in observeViewModel.
        viewModel.buildTeacherQuery()
            .start()
    }

    override fun setCurrentTab(position: Int) {
        // The bound is the pager's attached child view count, not the adapter's page count.
        if (position < dataBindingView.teacherPager.childCount)
            dataBindingView.teacherPager.setCurrentItem(position, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindTeacherService()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden means not visible, so selection results are ignored until the fragment is shown
        // again.
        isFragmentVisible = !hidden
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
    }

    override fun onResume() {
        super.onResume()
        isFragmentVisible = true
    }
}
