/*
 * Shows the signed-in user's appointments from "/reserve/my" as a pull-to-refresh list, topped by
 * a header whose type depends on the UI style. initViews builds the list, header and adapter and
 * wires the nav bar. loadData then fills the header with a poster, a WeChat-bind state or default
 * content, and every finished query restyles the header and fetches the next course plan. Purchase
 * callbacks store a CoursePurchase that later feeds teacher selection or, after a level is picked
 * (request 1002), a purchase update and a course-call route. The mIsRequest flag is cleared before
 * code-driven refreshes, so only other refreshes are reported as a pull-down in analytics.
 */
package cn.obvalia.junior.appointment

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View

import cn.cydevex.data.list.IQueryList
import cn.cydevex.offlinepackage.OfflinePkgManager
import cn.cydevex.ui.widget.queryview.view.LinearRecycleView
import cn.weldalor.im.chat.LocalIdCreator
import cn.obvalia.junior.appointment.databinding.AppointmentFragmentMyAppointmentJuniorBinding
import cn.obvalia.junior.appointment.header.BindWeiXinOnClickListener
import cn.obvalia.junior.appointment.header.CustomerAppointmentHeaderView
import cn.obvalia.junior.appointment.header.IAppointmentHeader
import cn.obvalia.junior.appointment.header.JuniorAppointmentHeaderView
import cn.obvalia.junior.appointment.header.MathAppointmentHeaderView
import cn.obvalia.junior.appointment.model.AppointmentList
import cn.obvalia.junior.appointment.operation.ScheduleTableOperation
import cn.obvalia.junior.appointment.utils.SingleClassAppointmentUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.account.AccountImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.course.OfficialCourseSelectTeacher
import com.obvalia.course.base.CoursePurchase
import com.obvalia.course.base.Level
import com.obvalia.course.interfaces.OnNoTeacherCourseCall
import com.obvalia.course.level.OfficialCourseLevelSelectActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.ClassRoomStarDialogService
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseservice.service.TradeService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.helper.AppHelper

@Route(path = "/junior_appointment/junior/fragment", name = "少儿课表fragment")
class JuniorAppointmentFragment : BaseFragment<AppointmentFragmentMyAppointmentJuniorBinding>(),
    IQueryList.OnQueryFinishListener,
    OnNoTeacherCourseCall,
    BindWeiXinOnClickListener,
    SingleClassAppointmentUtils.OnPurchaseCourseUserBind {

    /**
     * Created in initViews together with the list; onMemberInfoChanged redraws it.
     */
    private var appointmentListAdapter: JuniorAppointmentListAdapter? = null
    /**
     * Query source for the list; this fragment listens for its results until onDestroyView.
     */
    private var lstAppointment: AppointmentList? = null
    /**
     * One of three header variants picked by UI style in initViews; stays null before initViews
     * runs.
     */
    private var appointmentHeader: IAppointmentHeader? = null
    /**
     * Last purchase passed in by onPurchased or onPurchaseCancelled; read when the level-select
     * result (1002) arrives and when member info changes.
     */
    private var coursePurchase: CoursePurchase? = null
    /**
     * Made once per view setup and passed to every single-teacher selection.
     */
    private var mLocalId: Long = 0
    /**
     * Read from the "isHomeAppointment" argument; hides the nav bar and is passed on to each
     * header update.
     */
    private var mIsHomeCard: Boolean = false
    /**
     * False marks the next query result as code-driven, so it is not logged as a pull-down;
     * onQueryFinish sets it back to true.
     */
    private var mIsRequest: Boolean = true
    /**
     * Per-user preference key holding the last day the official WeChat page was shown; the user id
     * is read once, when the fragment is built.
     */
    private val officialWechatTimeKey =
        "showOfficialWechatTime:+" + AccountImpl.getCurrentInstance().userId
    /**
     * Read once when the fragment is built; when true, the nav bar gets no record-link text.
     */
    private val isRecordHidden: Boolean = UIStyleController.isStyleOne()
    /**
     * Limits the daily WeChat check to the first onResume of this fragment instance.
     */
    private var isFirstResume = true

    override fun getLayoutResId(): Int {
        return R.layout.appointment_fragment_my_appointment_junior
    }

    override fun getNavBar(): View {
        return dataBindingView.clNavBar
    }

    override fun initData(): Boolean {
        OfflinePkgManager.refreshList(true);
        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表页面浏览")
        return true
    }

    override fun initViews() {
        // A missing argument or missing arguments bundle both count as false.
        mIsHomeCard = arguments?.getBoolean("isHomeAppointment", false) ?: false
        // Must stay paired with removePurchaseUserBind in onDestroyView, so callbacks never reach
        // a fragment whose view is gone.
        SingleClassAppointmentUtils.addPurchaseUserBind(this)

        lstAppointment = AppointmentList("/reserve/my")
        lstAppointment?.registerOnQueryFinishListener(this)

        // The first matching style wins: style two gets the math header, style five the customer
        // header, and any other style the junior header.
        appointmentHeader = when {
            UIStyleController.isStyleTwo() -> {
                MathAppointmentHeaderView(mActivity!!)
            }
            UIStyleController.isStyleFive() -> {
                CustomerAppointmentHeaderView(mActivity!!)
            }
            else -> {
                JuniorAppointmentHeaderView(mActivity!!)

            }
        }
        appointmentHeader?.setText(getString(R.string.time_zone_prompt, TimeUtil.getTimeZoneName()))
        appointmentHeader?.setBindWeiXinOnClickListener(this)
        // The header is added as a list header, so it scrolls with the appointment rows.
        val recyclerView: LinearRecycleView? =
            dataBindingView.refreshView.refreshableView as LinearRecycleView?
        recyclerView?.addHeaderView(appointmentHeader?.getView())

        // The adapter and refresh view are bound only when the list exists, and lines above always
        // create it.
        lstAppointment?.let {
            appointmentListAdapter = JuniorAppointmentListAdapter(mActivity!!, it, this)
            dataBindingView.refreshView.bind(lstAppointment, appointmentListAdapter)
        }

        mLocalId = LocalIdCreator.getInstance().createLocalId()

        dataBindingView.freeTrialTips.setOnClickListener(::onFreeTrialTipsClick)

        // A home card shows no nav bar. Otherwise the bar gets a record link (unless records are
        // hidden) plus back handling.
        if (mIsHomeCard) {
            dataBindingView.clNavBar.visibility = View.GONE
        } else {
            if (!isRecordHidden) {
                dataBindingView.clNavBar.setRightText(getString(R.string.appointment_record_title))
                dataBindingView.clNavBar.setRightTextColor(
                    if (UIStyleController.isStyleFive()) {
                        resources.getColor(R.color.text_color_clickable)
                    } else {
                        resources.getColor(R.color.c_32d2ff)
                    }
                )
            }
            dataBindingView.clNavBar.visibility = View.VISIBLE
            dataBindingView.clNavBar.setOnRightTextClick(::onRecordClick)
            dataBindingView.clNavBar.setBackViewClickListener(::onBackClick)
        }
    }

    /**
     * Parents get the first poster of group 5001 and fall back to the default header when the
     * poster call fails. A reply with another group or an empty list leaves the header unchanged.
     * Other users get their WeChat bind state, name, avatar and remaining days.
     */
    private fun fetchHeaderBindData(visible: Boolean) {
        if (AppHelper.isParent()) {
            //显示海报
            val advertisePosterService = (ARouter.getInstance()
                .build("/advertise/service/getposter").navigation() as? AdvertiseService)

            advertisePosterService?.loadPostersByIds(
                arrayListOf(5001),
                { groupId: Int, posters: ArrayList<Poster> ->
                    if (groupId == 5001 && posters.isNotEmpty()) {
                        val poster = posters[0]
                        appointmentHeader?.updateContent(
                            visible,
                            true,
                            poster.title,
                            poster.picture,
                            0,
                            poster.content,
                            poster.route,
                            mIsHomeCard
                        )
                    }
                },
                {
                    bindDefaultHeader(visible)
                })
        } else {
            ScheduleTableOperation.checkWechatBind(
                activity
            ) { wechatBind: Boolean?, wechatName: String?, wechatAvatar: String?, remainedDays: Int, defaultTip: String? ->
                appointmentHeader?.updateContent(
                    visible,
                    wechatBind,
                    wechatName,
                    wechatAvatar,
                    remainedDays,
                    defaultTip,
                    null,
                    mIsHomeCard
                )
            }
        }
    }

    /**
     * Runs after the level check. A found plan shows a tip such as "19:00 - Reading" for time
     * "19:00" and name "Reading", and a failed request passes null so the header can clear the
     * tip.
     */
    private fun fetchNextCoursePlan() {
        SSLevelStudentChecker.checkLevel { visible ->
            ScheduleTableOperation.requestNextPlan(activity, { time, name ->
                appointmentHeader?.showBindTip(visible, "$time - $name")
            }, {
                appointmentHeader?.showBindTip(visible, null)
            })
        }
    }

    @SensorsDataInstrumented
    private fun onFreeTrialTipsClick(v: View) {
        // The target link comes from online config key "teacher_freetrial_tips_link", so it can
        // change without a release.
        RouterConstants.navigateHttp(
            mActivity!!,
            OnlineConfig.getInstance()
                .getString("teacher_freetrial_tips_link"),
            Param()
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onRecordClick(v: View) {
        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-预约记录点击")
        (mFragmentTransactor?.transactActivity(RendaVelAppUrlSuffix.kScheduleRecordList.value())
            ?: RouterConstants.navigate(
                mActivity,
                RendaVelAppUrlSuffix.kScheduleRecordList.value()
            ))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onBackClick(v: View) {
        // Back goes through the transactor when present; otherwise the host activity handles it.
        mFragmentTransactor?.transactBack() ?: run {
            activity?.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun loadData() {
        // International students always get the default header; other students go through the
        // parent/WeChat logic.
        SSLevelStudentChecker.checkLevel { visible ->
            if (InterStudentHelper.isInterStudent()) {
                bindDefaultHeader(visible)
            } else {
                fetchHeaderBindData(visible)
            }
        }
    }

    private fun showClassRoomStar(starNumber: Int) {
        // The dialog opens only if the routed object implements ClassRoomStarDialogService.
        val dService = ARouter.getInstance()
            .build("/junior_afterclass/service/show_class_room_star").navigation()
        if (dService is ClassRoomStarDialogService) {
            dService.showStarDialog(activity, starNumber) {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored. Code 110 may show earned stars, 1000 confirms
        // a cancellation, and 1002 carries the chosen course level.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                val starNumber = data?.getIntExtra("starCount", 0) ?: 0
                if (starNumber > 0) {
                    // Posting runs the dialog on a later loop of this thread, after
                    // onActivityResult has returned.
                    Handler().post {
                        showClassRoomStar(starNumber)
                    }
                }
            }
            if (requestCode == 1000) {
                RendavelToastUtils.showShortToast(getString(R.string.my_reserve_cancel_successfully))
                UMAnalyticsHelper.reportEventWithTag(
                    activity,
                    "cancel_reserve",
                    "我的预约界面成功取消"
                )
            }

            // Needs a purchase stored earlier by onPurchaseCancelled; without one, the chosen
            // level is dropped.
            if (requestCode == 1002 && data != null && coursePurchase != null) {
                val level = data.getSerializableExtra("selected_level") as Level
                // Writing the level into the stored purchase means the purchase passed on at the
                // end carries the new group class id.
                coursePurchase!!.groupClassId = level.levelId
                val tradeService =
                    ARouter.getInstance().build("/course/service/update/purchase/info").navigation()
                if (tradeService is TradeService) {
                    tradeService.startPurchase(
                        coursePurchase!!.courseId,
                        coursePurchase!!.purchaseId,
                        coursePurchase!!.serviceType,
                        coursePurchase!!.courseType.value,
                        level.levelId,
                        coursePurchase!!.memberInfoAlt.userId
                    ) {

                    }
                }
                // Right after the purchase update starts, the course-call route opens with the
                // member profile and the purchase.
                val speacilParam = Param()
                val memberInfo = coursePurchase!!.memberInfoAlt
                val profile = ServicerProfile(memberInfo)
                speacilParam.put("profile", profile)
                speacilParam.put("purchase", coursePurchase)
                RouterConstants.navigate(mActivity!!, "/freetalk/service/call/course", speacilParam)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops query results from reaching a fragment whose binding is gone.
        lstAppointment?.unregisterOnQueryFinishedListener(this)
        SingleClassAppointmentUtils.removePurchaseUserBind(this)
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        // A cancellation reloads the list from the top without logging it as a pull-down.
        if (event.type == AppointmentEventType.kCancelAppointment) {
            mIsRequest = false
            dataBindingView.refreshView.refreshFromTop()
        }
    }

    /**
     * On a reload from the start, the free-trial tip is hidden and the header gets the empty style
     * when there are no items. A null list counts as 0 items, so applyStyle gets true.
     */
    override fun onQueryFinish(success: Boolean, fromStart: Boolean, errorReason: String?) {
        if (fromStart) {
            dataBindingView.freeTrialTips.visibility = View.GONE
            if (lstAppointment?.itemCount() ?: 0 > 0) {
                appointmentHeader?.applyStyle(context, false)
            } else {
                appointmentHeader?.applyStyle(context, true)
            }
        }
        // mIsRequest is false only for the refreshes started in onResume or by the cancel event,
        // so those are not logged.
        if (mIsRequest) {
            UMAnalyticsHelper.reportEventWithTag(activity, "my_reserve", "下啦刷新一次")
        }

        // Runs after every query, whether it succeeded or failed, so the next-plan tip follows the
        // list.
        fetchNextCoursePlan()
        mIsRequest = true
    }

    override fun onPurchased(purchase: CoursePurchase) {
        this.coursePurchase = purchase
        // With no alternate member info, teacher selection gets a null profile.
        val memberInfo: ServicerProfile? = if (purchase.memberInfoAlt != null) {
            ServicerProfile(purchase.memberInfoAlt).apply {
                setStatus(purchase.servicerStatus.value)
            }
        } else null
        OfficialCourseSelectTeacher.selectSingleTeacherWithSid(
            activity,
            memberInfo,
            purchase.courseId,
            mLocalId,
            purchase.purchaseId,
            purchase.serviceType,
            purchase.courseType.value
        )
    }

    override fun onPurchaseCancelled(purchase: CoursePurchase) {
        this.coursePurchase = purchase
        // The level chosen here comes back through onActivityResult with request code 1002.
        OfficialCourseLevelSelectActivity.start(
            activity, null, purchase.course.levels, 1002
        )
    }

    override fun onMemberInfoChanged(courseId: Long, member: MemberInfo) {
        coursePurchase?.let {
            // Only the stored purchase with the same course id is updated; the whole adapter then
            // redraws.
            if (it.courseId == courseId) {
                it.memberInfo = member
                appointmentListAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onBindWeiXinClick(bindingHint: String?) {
        if (mFragmentTransactor != null) {
            // bindingHint is used as the route and is asserted non-null, so a null hint throws.
            mFragmentTransactor!!.transactActivity(bindingHint!!, Param())
        } else {
            RouterConstants.navigate(
                mActivity,
                bindingHint!!
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the list without logging a pull-down. With the call below and the
        // one in onQueryFinish, the next plan may be requested twice.
        mIsRequest = false
        dataBindingView.refreshView.refreshFromTop()
        fetchNextCoursePlan()
        if (isFirstResume) {
            // Runs only on the first resume of this fragment instance.
            showOfficialWechatOncePerDay()
            isFirstResume = false
        }
    }

    private fun bindDefaultHeader(visible: Boolean) {
        // Default content is not bound, with empty title and picture, zero days and tip "0".
        appointmentHeader?.updateContent(
            visible,
            false,
            "",
            "",
            0,
            "0",
            null,
            mIsHomeCard
        )
    }

    private fun showOfficialWechatOncePerDay() {
        // A stored value equal to today's "yyyy-MM-dd" string skips the page, so it opens at most
        // once per calendar day for this user key.
        val todayStr = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        if (BaseApp.isOfficialWechatVisible()
            && !TextUtils.equals(todayStr, SPUtil.getString(officialWechatTimeKey, ""))
        ) {
            val param = Param()
            param.put("source", 1)
            param.put("ctype", if (UIStyleController.isStyleTwo()) 1 else 0)
            // Assumes the context is an Activity; the date is stored only after navigation has
            // been started.
            RouterConstants.navigate(context as Activity, "/advertise/service/official/wechat", param)
            SPUtil.putString(officialWechatTimeKey, todayStr)
        }
    }
}
