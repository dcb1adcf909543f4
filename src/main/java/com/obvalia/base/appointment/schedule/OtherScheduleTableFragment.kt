/*
 * Shows one member's opened schedule as a bookable time table, with a header about that member, a
 * banner with tips, and an empty state that lets the user send them a message. ARouter fills the
 * option and refer URL. initData copies the option into fields, picks the query endpoint for the
 * schedule list, registers this fragment as its finish listener and starts the first load.
 * initViews builds the adapter and header, and onQueryFinish switches the visible views each time
 * a load ends. A teacher bind service can swap the member at runtime, and onDestroyView
 * unregisters that callback and the query listener.
 */
package com.obvalia.base.appointment.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.IQueryList
import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.Chat
import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.base.appointment.R
import com.obvalia.base.appointment.adapter.OtherScheduleTableAdapter
import com.obvalia.base.appointment.constants.AppointSPConstants
import com.obvalia.base.appointment.databinding.ViewOtherScheduleTableFragmentBinding
import com.obvalia.base.appointment.dialog.AppointmentForbiddenDlg
import com.obvalia.base.appointment.model.OtherOpenedScheduleList
import com.obvalia.base.appointment.module.ForbiddenTips
import com.obvalia.base.appointment.utils.OtherScheduleTableEvent
import com.obvalia.base.appointment.view.ScheduleStatusDescribeView
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.country.model.CountryDataManager
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.fragment.FragmentResultRouter
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.course.model.LessonEvent
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil

import java.util.ArrayList

import kotlin.jvm.JvmField

/**
 * The route path lets other code build this fragment through ARouter, and the two Autowired fields
 * are matched by the names "option" and "refer_url".
 */
@Route(
    path = "/base_appointment/schedule/fragment/otherscheduletable",
    name = "预约课程fragment"
)
/**
 * Implements the query finish listener so that every load of scheduleList, first or refreshed,
 * ends in onQueryFinish.
 */
class OtherScheduleTableFragment :
    BaseFragment<ViewOtherScheduleTableFragmentBinding>(),
    IQueryList.OnQueryFinishListener {

    /**
     * Copied from the option in initData. Zero hides the change teacher button, and the value is
     * passed on to the teacher selection page.
     */
    private var requestNumber = 0L
    private var courseType: CourseType? = null //课程类型
    private var courseId = 0L//课程id
    /**
     * Comes from option.sid; a non-zero value together with an ordinary course type shows the
     * drawback link.
     */
    private var purchaseId = 0L//购入课程id
    /**
     * Set only in initData; the send button reads it, so reaching it when initData returned early
     * would throw.
     */
    private lateinit var chat: Chat
    private lateinit var chatInfo: ChatInfo
    /**
     * The member whose schedule is shown; it starts from the option and is replaced when the bind
     * service reports a new teacher.
     */
    private var servicer: MemberInfo? = null
    /**
     * Created in initViews; onQueryFinish checks isInitialized before adding it, since a load can
     * finish before it exists.
     */
    private lateinit var footView: View
    /**
     * Inflated once and kept, so repeated calls to bindServicerView after teacher changes do not
     * add a second list header.
     */
    private var headerView: View? = null

    @Autowired(name = "option")
    @JvmField
    var otherScheduleTableOption: OtherScheduleTableOption? = null

    @Autowired(name = "refer_url")
    @JvmField
    var mReferUrl: String? = null

    /**
     * Built in initDta with one of three endpoints; it owns the schedule data that the adapter and
     * onQueryFinish read.
     */
    private var scheduleList: OtherOpenedScheduleList? = null

    //时间表
    private var adapter: OtherScheduleTableAdapter? = null

    /**
     * Looks the bind service up by route path; if the lookup does not give that service type, no
     * teacher change callback is registered.
     */
    private fun registerTeacherChangeListener() {
        val teacherBindService: AppointmentTeacherBindService? =
            (ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
                .navigation() as? AppointmentTeacherBindService)

        teacherBindService?.selectTeacher(this) { courseId, servicer, referUrl ->
            if (courseId == this@OtherScheduleTableFragment.courseId) {
                this.servicer = servicer
                bindServicerView(this.servicer!!)
                adapter?.refresh()
                scheduleList?.updateOwner(this.servicer!!.userId)
            }

            // Tracking runs for any callback with a refer URL, even when the course id did not
            // match.
            if (!referUrl.isNullOrEmpty()) {
                trackEnterPage(referUrl, servicer.userId)
            }
        }
    }

    //加载禁排提示
    private fun loadForbiddenTips() {
        // This flag is turned off when the user confirms the tips dialog, so later calls skip the
        // request and just hide the banner.
        if (AppointSPConstants.getShowForbiddenAppointmentTips()) {
            // The request is tied to the activity lifecycle; if the task ends with no result, the
            // banner keeps whatever visibility it had.
            HttpTaskBuilder("/kidapi/ugc/curriclum/compulsory/education/tips/get")
                .setLifecycleOwner(activity)
                .setListener { task ->
                    task.result?.let { result ->
                        if (result.success) {
                            val tips = ForbiddenTips.parse(result.data)
                            // A null or invalid parse hides the banner, the same as a failed
                            // response.
                            if (tips != null && tips.isValid()) {
                                dataBindingView.vgForbiddenTips.visibility = View.VISIBLE
                                dataBindingView.imgCloseTips.setOnClickListener {
                                    dataBindingView.vgForbiddenTips.visibility = View.GONE
                                }
                                dataBindingView.vgForbiddenTips.setOnClickListener {
                                    // With no activity attached, a tap on the banner does nothing.
                                    activity?.let { act ->
                                        AppointmentForbiddenDlg(
                                            act,
                                            tips.dialogTitle(),
                                            tips.dialogContent(),
                                            "#FF5532"
                                        ) {
                                            dataBindingView.vgForbiddenTips.visibility = View.GONE
                                            // Persists the dismissal so that loadForbiddenTips
                                            // stops asking for tips on later binds.
                                            AppointSPConstants.setShowForbiddenAppointmentTips(false)
                                        }.show()
                                    }
                                }
                                dataBindingView.tvForbiddenTips.text = tips.tipsText()
                                // On Android a TextView set to marquee ellipsizing only scrolls
                                // while it is selected or focused, so these lines let long tips
                                // text scroll.
                                dataBindingView.tvForbiddenTips.isSelected = true
                                dataBindingView.tvForbiddenTips.isFocusable = true
                                dataBindingView.tvForbiddenTips.isFocusableInTouchMode = true
                            } else {
                                dataBindingView.vgForbiddenTips.visibility = View.GONE
                            }
                        } else {
                            dataBindingView.vgForbiddenTips.visibility = View.GONE
                        }
                    }
                }.build()
        } else {
            dataBindingView.vgForbiddenTips.visibility = View.GONE
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    private fun bindServicerView(servicer: MemberInfo) {
        // In a global build, or for any course that is not a single class, the teacher bar,
        // teacher info and banner are hidden and none of the header or click setup below runs.
        if (BaseApp.isGlobalBuild() || this.courseType != CourseType.kSingleClass) {
            dataBindingView.vgTeacherBar.visibility = View.GONE
            dataBindingView.vgTeacherInfo.visibility = View.GONE
            dataBindingView.vgForbiddenTips.visibility = View.GONE
            return
        }

        // Added only on the first bind, because ListView keeps every header that is added.
        if (headerView == null) {
            headerView = LayoutInflater.from(activity)
                .inflate(R.layout.view_header_other_schedule_table, null)
            dataBindingView.lvSchedule.addHeaderView(headerView)
        }

        // Runs on each bind, so each teacher change asks for the tips again while the flag is on.
        loadForbiddenTips()

        // The button keeps the visibility from its layout unless requestNumber is zero.
        if (requestNumber == 0L) {
            dataBindingView.tvChangeTeacher.visibility = View.GONE
        }

        headerView?.findViewById<TextView>(R.id.tvZone)?.text =
            getString(R.string.time_zone_prompt, TimeUtil.getTimeZoneName())
        // A tap on the name is forwarded to the avatar, so both open the same profile.
        dataBindingView.tvName.setOnClickListener {
            dataBindingView.imgAvatar.performClick()
        }

        // The profile opened is the member passed to this bind, captured by the listener.
        dataBindingView.imgAvatar.setOnClickListener {
            val profileService =
                ARouter.getInstance().build("/app_common/service/profile")
                    .navigation() as? ProfileService
            profileService?.openProfile(context, servicer)
        }
        ImageLoaderImpl.getInstance().displayCircleImage(
            servicer.avatar, dataBindingView.imgAvatar,
            R.drawable.default_avatar
        )
        dataBindingView.tvName.text = servicer.name
        dataBindingView.tvTitle.text = servicer.title
        // Gender 1 puts the male icon at the end of the name and 2 the female icon. Any other
        // value clears the drawables, so an icon from an earlier teacher does not stay.
        when (servicer.gender) {
            1 -> dataBindingView.tvName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.male_icon,
                0
            )
            2 -> dataBindingView.tvName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.female_icon,
                0
            )
            else -> dataBindingView.tvName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }

        // Cleared first so that a teacher with no country, or with an unknown country, does not
        // keep the previous teacher's flag.
        dataBindingView.imgFlag.setImageResource(0)

        if (!servicer.country.isNullOrEmpty()) {
            // Takes the first country whose string code equals the member's country; no match
            // leaves the flag empty.
            val country = CountryDataManager.getInstance().countryList.firstOrNull {
                it.countryStringCode() == servicer.country
            }
            if (country != null) {
                if (country.countryFlag() != null) {
                    ImageLoaderImpl.getInstance()
                        .displayImage(country.countryFlagUrl(), dataBindingView.imgFlag)
                }
            }
        }

        dataBindingView.tvChangeTeacher.apply {
            // The button's background and text color follow the active UI style.
            if (UIStyleController.isStyleFive) {
                background =
                    ResourcesUtils.getDrawable(this@OtherScheduleTableFragment.context, R.drawable.bg_corner_white_yellow_15)
                setTextColor(ResourcesUtils.getColor(this@OtherScheduleTableFragment.context, R.color.main_yellow))
            } else {
                background =
                    ResourcesUtils.getDrawable(this@OtherScheduleTableFragment.context, R.drawable.bg_teacher_selected)
                setTextColor(ResourcesUtils.getColor(this@OtherScheduleTableFragment.context, R.color.white))
            }
            setOnClickListener {
                UMAnalyticsHelper.reportEventWithTag(activity, "reserve_teacher", "点击更换按钮")
                // With a transactor, the selection page opens through it. Otherwise it opens
                // through FragmentResultRouter with request code 1. Both paths pass the same keys,
                // with the current servicer and the option's ids, where a missing option gives 0.
                if (mFragmentTransactor != null) {
                    val param = Param()
                    param.put("currentTeacher", this@OtherScheduleTableFragment.servicer)
                    param.put("courseId", otherScheduleTableOption?.courseId ?: 0L)
                    param.put("requestNumber", requestNumber)
                    param.put("sid", otherScheduleTableOption?.sid ?: 0L)
                    param.put("stype", otherScheduleTableOption?.stype ?: 0)
                    param.put("ctype", otherScheduleTableOption?.courseType?.value ?: 0)
                    mFragmentTransactor!!.transactActivity(
                        "/junior_appointment/select/single/teacher",
                        param
                    )
                } else {
                    FragmentResultRouter.create(
                        this@OtherScheduleTableFragment,
                        "/junior_appointment/select/single/teacher"
                    )
                        .putObject(
                            "currentTeacher",
                            this@OtherScheduleTableFragment.servicer
                        )
                        .putLong("courseId", otherScheduleTableOption?.courseId ?: 0L)
                        .putLong("requestNumber", requestNumber)
                        .putLong("sid", otherScheduleTableOption?.sid ?: 0L)
                        .putInt("stype", otherScheduleTableOption?.stype ?: 0)
                        .putInt("ctype", otherScheduleTableOption?.courseType?.value ?: 0)
                        .startForResult(1)
                }
            }
        }
    }

    /**
     * A null or empty refer URL is reported as "其他"; teacherId may be null when there is no
     * servicer.
     */
    private fun trackEnterPage(referUrl: String?, teacherId: Long?) {
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            1,
            Util.toJsonString(
                "refer_url",
                if (referUrl.isNullOrEmpty()) "其他" else referUrl,
                "teacher_id",
                teacherId
            ),
            "1.2_A670015_page.2_Default_area.2_A670016_ele"
        )
    }

    private fun unregisterTeacherChangeListener() {
        val teacherBindService: AppointmentTeacherBindService? =
            (ARouter.getInstance().build("/junior_appointment/service/teacher/binder")
                .navigation() as? AppointmentTeacherBindService)

        // Removes the callback registered in registerTeacherChangeListener.
        teacherBindService?.unbindTeacher(this)
    }

    /**
     * Resets the adapter and then reloads the list; the new data arrives through onQueryFinish.
     */
    fun refreshSchedule() {
        adapter?.refresh()
        scheduleList?.refresh()
    }

    override fun getLayoutResId(): Int
        = R.layout.view_other_schedule_table_fragment

    override fun getNavBar(): View
        = dataBindingView.clNavBar

    /**
     * Returns false when no option was injected, leaving every field at its default and the
     * lateinit chat fields unset.
     */
    override fun initData(): Boolean {
        UMAnalyticsHelper.reportEventWithTag(activity, "reserve_teacher", "页面进入")
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "appointment_list",
            "enter_timetable"
        )

        val option = otherScheduleTableOption ?: return false
        requestNumber = option.requestNumber
        courseType = option.courseType
        courseId = option.courseId
        purchaseId = option.sid
        // The servicer may be null here; the ids passed to the list then fall back to 0L.
        servicer = option.servicer
        trackEnterPage(mReferUrl, servicer?.userId)
        chatInfo =
            ChatManager.getInstance().getChatInfoWithMember(servicer)
        chat =
            ChatManager.getInstance().getChatWithChatInfo(chatInfo)
        // The first matching branch wins: when the servicer is the logged-in account, the fortea
        // endpoint is used even for a single class course. A single class course for another
        // member uses the full time table endpoint with the course id, and every other case uses
        // v2.
        scheduleList = when {
            servicer?.userId == AccountHelper.getAccount().userId -> {
                OtherOpenedScheduleList(
                    "/reserve/pub/fortea",
                    servicer?.userId ?: 0L
                )
            }
            courseType == CourseType.kSingleClass -> {
                OtherOpenedScheduleList(
                    "/kidapi/ugc/curriculum/classroom/time/table/full/get",
                    servicer?.userId ?: 0L
                ).apply {
                    setCourseId(courseId)
                }
            }
            else -> {
                OtherOpenedScheduleList(
                    "/reserve/pub/v2",
                    servicer?.userId ?: 0L
                )
            }
        }

        // Registering before refresh ensures the first load result reaches onQueryFinish.
        scheduleList?.registerOnQueryFinishListener(this)
        scheduleList?.refresh()
        return true
    }

    override fun initViews() {
        // Registered before the option check, so the callback exists even when the rest of the
        // setup is skipped.
        registerTeacherChangeListener()
        if (otherScheduleTableOption == null) {
            return
        }
        dataBindingView.clNavBar.visibility=View.VISIBLE
        // The option's message, if any, is shown once in an alert that has only a confirm button.
        if (!otherScheduleTableOption?.message.isNullOrEmpty()) {
            SDAlertDlg.showMessage(otherScheduleTableOption?.message, activity, null)
                .setCancelButtonVisible(false)
                .setConfirmText(getString(R.string.dialog_button_i_see))
                .setConfirmTextColor(R.color.main_green)
        }
        // With no servicer there is no adapter, no send or drawback handler and no header binding.
        if (servicer == null) {
            return
        }


        // The drawback link is shown only for an ordinary course that has a purchase id.
        if (courseType == CourseType.kOrdinary && purchaseId != 0L) {
            dataBindingView.tvDrawback.visibility = View.VISIBLE
            val paint: TextPaint? = dataBindingView.tvDrawback.paint
            paint?.let {
                // Sets the paint flags to underline, so the link text is drawn underlined.
                it.flags = Paint.UNDERLINE_TEXT_FLAG
            }
        } else {
            dataBindingView.tvDrawback.visibility = View.GONE
        }

        //时间表
        adapter = OtherScheduleTableAdapter(
            activity,
            null,
            courseId,
            courseType,
            scheduleList,
            servicer,
            mReferUrl
        )
        // The adapter is set before bindServicerView adds the header.
        dataBindingView.lvSchedule.adapter = adapter
        // mActivity!! throws if the fragment has no activity at this point.
        footView = ScheduleStatusDescribeView(mActivity!!)
        dataBindingView.btnSend.setOnClickListener {
            // When sendText returns false, nothing else happens. On success the chat page opens
            // with its history, and the fragment closes with RESULT_OK if a transactor exists.
            if (!chat.sendText(dataBindingView.etMessage.text.toString(), 1)) {
                return@setOnClickListener
            }
            UMAnalyticsHelper.reportEventWithTag(
                activity,
                "reserve_teacher",
                "没有预约时发送消息"
            )
            val param = Param()
            param.put(
                "chat_info",
                ChatManager.getInstance().getChatInfoWithMember(servicer)
            )
            // The navigation is given a null context, and Android requires this flag when an
            // activity is started from a non-Activity context.
            param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK)
            param.put("show_history", true)
            RouterConstants.navigate(
                null,
                "/message/activity/chat",
                param
            )
            mFragmentTransactor?.transactBack(Activity.RESULT_OK, null)
        }
        dataBindingView.tvDrawback.setOnClickListener {
            // Repeats the purchase check from the visibility rule, so a tap never opens the
            // drawback page with a zero id.
            if (purchaseId != 0L) {
                val param = Param()
                param.put("purchase_id", purchaseId)
                RouterConstants.navigate(
                    activity,
                    "/course/activity/drawback",
                    param
                )
            }
        }

        // The header is bound last, after the adapter and click handlers exist.
        servicer?.let {
            bindServicerView(it)
        }

        // Goes back through the transactor when there is one, otherwise through the activity's
        // back press.
        dataBindingView.clNavBar.setBackViewClickListener {
            if (mFragmentTransactor != null) {
                mFragmentTransactor?.transactBack()
            } else {
                mActivity?.onBackPressed()
            }
        }
    }

    /**
     * Both listeners are removed before super.onDestroyView, so that later callbacks do not reach
     * a fragment without views.
     */
    override fun onDestroyView() {
        unregisterTeacherChangeListener()
        scheduleList?.unregisterOnQueryFinishedListener(this)
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "appointment_list",
            "exit_timetable"
        )
        super.onDestroyView()
    }

    override fun onEventMainThread(eventMessage: Event) {
        // A refunded lesson closes the fragment only when a transactor exists, a schedule table
        // event reloads the schedule, and every other event goes to the base class.
        if (eventMessage.eventType == LessonEvent.kEventRefundLesson) {
            mFragmentTransactor?.apply {
                transactBack()
            }
        } else if (eventMessage.eventType == OtherScheduleTableEvent.kEventOtherScheduleTable) {
            refreshSchedule()
        } else {
            super.onEventMainThread(eventMessage)
        }
    }


    /**
     * A failed load leaves every view as it was. alertBeforeHours is also only updated on success,
     * whether or not data came back.
     */
    override fun onQueryFinish(success: Boolean, hasMore: Boolean, msg: String?) {
        if (success) {
            // A null list counts as zero items; elvis binds tighter than the comparison, so this
            // reads as (count ?: 0) > 0.
            if (scheduleList?.itemCount() ?: 0 > 0) {
                //有数据
                dataBindingView.lvSchedule.visibility = View.VISIBLE
                dataBindingView.vgSendMessage.visibility = View.GONE
                dataBindingView.tvEmptyTips.visibility = View.GONE
                dataBindingView.vgNoScheduleTips.visibility = View.GONE
                // A null days result gives the adapter an empty list.
                adapter?.setDays(
                    scheduleList?.days()
                        ?: ArrayList()
                )
                // The footer count check keeps a second refresh from adding the footer twice.
                if (::footView.isInitialized && dataBindingView.lvSchedule.footerViewsCount == 0) {
                    dataBindingView.lvSchedule.addFooterView(footView)
                }
            } else {
                // Removes the status footer when a refresh comes back empty after an earlier load
                // had items.
                if (dataBindingView.lvSchedule.footerViewsCount > 0) {
                    dataBindingView.lvSchedule.removeFooterView(footView)
                }
                UMAnalyticsHelper.reportEventWithTag(
                    activity,
                    "reserve_teacher",
                    "没有预约时间时页面展示"
                )
                // An empty result shows only the empty tips in a global build. A single class
                // course shows just the no-schedule tips and leaves the other views unchanged. Any
                // other course hides the list and opens the message box.
                if (BaseApp.isGlobalBuild()) {
                    dataBindingView.lvSchedule.visibility = View.GONE
                    dataBindingView.vgSendMessage.visibility = View.GONE
                    dataBindingView.tvEmptyTips.visibility = View.VISIBLE
                } else if (courseType == CourseType.kSingleClass) {
                    dataBindingView.vgNoScheduleTips.visibility = View.VISIBLE
                } else {
                    //没有数据
                    dataBindingView.lvSchedule.visibility = View.GONE
                    dataBindingView.tvEmptyTips.visibility = View.GONE
                    dataBindingView.vgNoScheduleTips.visibility = View.GONE
                    dataBindingView.vgSendMessage.visibility = View.VISIBLE
                    // Pre-fills the message box with the list's notify text for the member.
                    dataBindingView.etMessage.setText(scheduleList?.getImNotifyString())
                }
            }

            // Falls back to 0 when there is no list.
            adapter?.alertBeforeHours = scheduleList?.alertBeforeHours ?: 0
        }
    }
}
