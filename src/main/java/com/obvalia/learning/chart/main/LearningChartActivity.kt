/*
 * Shows a course's lesson roadmap in two horizontal lists: rvUnit holds the units and rvChart the
 * lesson items, both filled from LearningChartViewModel LiveData. initData takes the course id
 * from the intent and posts it to kidId, and initViews builds the adapters and the unit spacing
 * decoration. initObserver resets both lists when the level changes and scrolls to the current
 * lesson on the first three chartItems emissions or after a forced refresh. onResume reloads the
 * units for courseId and mLevel on every return to the page. Item clicks are routed by item type,
 * lessonType and status to dialogs, network calls or other pages, and anything unhandled opens the
 * item's CircleMenu.
 */
package com.obvalia.learning.chart.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.util.StatusBarUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.databinding.LearningChartActvitityChartBinding
import com.obvalia.learning.chart.model.ChartItem
import com.obvalia.learning.chart.model.ChartItemOfficial
import com.obvalia.learning.chart.model.ChartItemTrial
import com.obvalia.learning.chart.model.CourseUnit
import com.obvalia.learning.chart.view.CircleMenu
import com.obvalia.learning.chart.viewset.HorizonSpacesDecoration
import com.obvalia.learning.chart.viewset.LearningChartItemUtils
import com.obvalia.learning.chart.viewset.LearningChartLevelGuideDialog
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.utils.dialog.BYDialog
import kotlin.jvm.JvmField
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

/**
 * 课时路线图列表
 */
@Route(path = "/learning/chart/activity/chart")
class LearningChartActivity : BaseBindingActivity<LearningChartViewModel, LearningChartActvitityChartBinding>(),
    CustomAdapt, LearningChartItemClickListener, LearningChartUnitItemClickListener,IAccountProfile.OnProfileUpdateListener {
    /**
     * Centering runs 50 ms later because the item view may not be attached yet. If it is still
     * null, the list is left where scrollToPosition put it.
     */
    private fun scrollChartTo(position: Int) {
        mBindingView.rvChart.scrollToPosition(position)
        mBindingView.rvChart.postDelayed({
            val childAt = chartItemAdapter.getAttachedView(position)
            if (childAt != null) {
                val center = AndroidPlatformUtil.getScreenLongSide(this) / 2
                // Example: long side 2340, child 200 wide at x=300 gives 1170 - 100 - 300 = 770,
                // so dx receives -770.
                val distance = center - childAt.width / 2 - childAt.x.toInt()
                // A positive distance means the item sits left of the centre, so the list scrolls
                // with a negative dx; a negative distance scrolls the other way.
                mBindingView.rvChart.smoothScrollBy(distance * -1, 0)
            }
        }, 50)
    }

    /**
     * Marks the unit as selected in the adapter before any scrolling, so the highlight changes
     * even if the delayed alignment finds no view holder. onItemSelected filters out negative
     * positions before calling this, but onUnitClick passes indexOfUnit's result as it is.
     */
    private fun scrollUnitTo(position: Int) {
        unitAdapter.setSelectedPosition(position)
        mBindingView.rvUnit.scrollToPosition(position)
        mBindingView.rvUnit.postDelayed({
            // findViewHolderForAdapterPosition returns null when the row is not laid out, and then
            // only scrollToPosition's placement remains.
            val childAt =
                mBindingView.rvUnit.findViewHolderForAdapterPosition(position)?.itemView
            if (childAt != null) {
                // Aligns the unit's left edge to centerOffset; a unit at x=500 with centerOffset
                // 813 gives distance 313, so dx receives -313.
                val distance = centerOffset - childAt.x.toInt()
                mBindingView.rvUnit.smoothScrollBy(distance * -1, 0)
            }
        }, 50)
    }

    /**
     * Moves the clicked lesson item at least 80 dp away from either screen edge, then opens
     * CircleMenu for that lesson, anchored on the item view. The child with the given id is the
     * one measured: onItemClick passes imgSelectedBg by default and llItemContainer for one listed
     * course id.
     */
    private fun scrollItemIntoView(view: View, id: Int, item: ChartItem) {
        val selectedBgImg = view.findViewById<View>(id)
        val loc = IntArray(2)
        selectedBgImg.getLocationOnScreen(loc)
        // Only the right-edge correction subtracts deltaY, and it is non-zero only on full-screen
        // devices that also have a navigation bar.
        var deltaY =
            if (DeviceUtils.isFullScreenDevice(activity!!) && DeviceUtils.hasNavigationBar(activity!!)) {
                StatusBarUtil.getStatusBarHeight(activity)
            } else {
                0
            }

        val space = AutoSizeUtils.dp2px(activity, 80f)
        // Example with screenWidth 1080 and space 240 px: a view at x=100 gives dx -140. A
        // view at x=900 and 100 wide leaves 80 px on the right, so it scrolls by 240 - deltaY -
        // 80, which is 160 when deltaY is 0.
        if (loc[0] < AutoSizeConfig.getInstance().screenWidth / 2) {
            if (loc[0] < space) {
                mBindingView.rvChart.smoothScrollBy(-(space - loc[0]), 0)
            }
        } else if (AutoSizeConfig.getInstance().screenWidth - loc[0] - selectedBgImg.width < space) {
            // The right-edge shift jumps at once with scrollBy, while the left-edge shift above
            // animates with smoothScrollBy.
            mBindingView.rvChart.scrollBy(
                space - deltaY - (AutoSizeConfig.getInstance().screenWidth - loc[0] - selectedBgImg.width),
                0
            )
        }
        // The menu opens 50 ms later, after the scroll has been issued. A ChartItem that is
        // neither ChartItemOfficial nor ChartItemTrial gets no menu, because the when has no else
        // branch.
        view.postDelayed({
            when (item) {
                is ChartItemOfficial -> {
                    CircleMenu.showForLesson(
                        activity!!,
                        item.courseId,
                        item.secId,
                        item.lessonId,
                        view
                    )
                }
                is ChartItemTrial -> {
                    CircleMenu.showForLesson(
                        activity!!,
                        item.courseId,
                        item.secid,
                        item.lessonId,
                        view
                    )
                }
            }
        }, 50)
    }

    /**
     * Maps the unit number to its position in the unit list. An unknown unit gives a negative
     * index and leaves the unit strip untouched.
     */
    override fun onItemSelected(unit: Int) {
        val unitPosition = mViewModel.indexOfUnit(unit)
        if (unitPosition >= 0) {
            scrollUnitTo(unitPosition)
        }
    }

    /**
     * This is the level last applied by the currentLevel observer. It stays -1 until the first
     * value arrives, so the first level that is not -1 always counts as changed. onNewIntent falls
     * back to it when there is no "level" extra.
     */
    private var currentLevel = -1

    /**
     * 检查给定等级是否与当前等级不同
     * @param level 要检查的等级
     * @return 如果等级有变化返回true，否则返回false
     */
    private fun isLevelChanged(level: Int): Boolean {
        return level != currentLevel
    }

    /**
     * 强制刷新标记，用于主动重新加载课程时滚动位置
     */
    private var forceRefresh = false

    /**
     * 记录页面加载次数，限制自动滚动的次数
     */
    private var loadCount = 0

    /**
     * 最多自动滚动的次数
     */
    private val maxAutoScrollCount = 3


    /**
     * 判断是否应该自动滚动到当前课时
     * @return 如果应该滚动返回true，否则返回false
     */
    private fun shouldAutoScroll(): Boolean {
        // Example: loadCount 0, 1 and 2 allow scrolling. From the fourth chartItems emission on,
        // only a forceRefresh set by tvCurrentProgress triggers it, because loadCount is increased
        // after this check.
        return forceRefresh || loadCount < maxAutoScrollCount
    }

    /**
     * 清除强制刷新标记
     */
    private fun clearReloadFlag() {
        forceRefresh = false
    }

    /**
     * Steps the view model to the previous level; onRefresh does the opposite with
     * selectNextLevel.
     */
    override fun onGuideClick() {
        mViewModel.selectPreviousLevel()
    }

    /**
     * Moves both lists to the clicked unit: the unit list to its index and the chart to the index
     * of that unit's item.
     */
    override fun onUnitClick(unit: Int) {
        scrollUnitTo(mViewModel.indexOfUnit(unit))
        scrollChartTo(mViewModel.indexOfUnitItem(unit))
    }

    override fun onProfileUpdated() {
        // Any?.toString() turns a null accountProfile or leftCoinCount into the text "null".
        mBindingView.tvStarCount.text = accountProfile?.leftCoinCount.toString()
    }

    /**
     * Branch order matters, because every handled case returns. Unmatched combinations fall
     * through to scrollItemIntoView with imgSelectedBg: for example an official item of lessonType
     * 1 with status 2, 4 or 5, an official item of any other lessonType, or a trial item with
     * status 3.
     */
    override fun onItemClick(chartItem: ChartItem, view: View) {
        if (chartItem is ChartItemOfficial) {
            // For lessonType 3, status 1 shows a locked dialog whose confirm button jumps to the
            // current progress through tvCurrentProgress. Every other status asks the view model
            // for the evaluation action.
            if (chartItem.lessonType == 3) {
                UMAnalyticsHelper.reportEventWithTag(
                    this,
                    "LessonPath",
                    "课时路线图-单元测评报告点击"
                )
                if (chartItem.status == 1) {
                    LearningChartItemUtils.showMessageDialog(
                        this,
                        R.drawable.learning_chart_dlg_chart_message_assessment_locked,
                        "继续学习"
                    ) {
                        if (it) {
                            mBindingView.tvCurrentProgress.performClick()
                        }
                    }
                } else {
                    // A null action, or one with status 1, shows the waiting dialog; otherwise its
                    // route is opened. The observer stays attached to the returned LiveData, so
                    // each later emission repeats the dialog or the navigation.
                    mViewModel.requestUnitEvaluation(chartItem.lessonId).observe(this) { action ->
                        if (action == null || action.status == 1) {
                            LearningChartItemUtils.showProgressDialog(
                                this,
                                "报告生成中，一会再来看哦~"
                            )
                        } else {
                            RouterConstants.navigate(activity, action.route)
                        }
                    }
                }
                // Returns for every status, so a lessonType 3 item never reaches the lesson menu.
                return
            }
        }

        if (chartItem is ChartItemOfficial) {
            // For lessonType 2, status 1 opens the join page with secid and kid extras. Statuses 2
            // and 3, and statuses 4 and 5, fetch the lesson record and enter its classroom. The
            // listed course id gets the lesson menu instead, for status 2, 4 and 5 but not 3.
            if (chartItem.lessonType == 2) {
                if (chartItem.status == 1) {
                    UMAnalyticsHelper.reportEventWithTag(
                        this,
                        "LessonPath",
                        "课时路线图-可预约能力题提升课点击"
                    )
                    ARouter.getInstance().build("/junior_appointment/vicecourse/join")
                        .withLong("secid", chartItem.secId).withLong("kid", chartItem.courseId)
                        .navigation()
                } else if (chartItem.status == 2 && chartItem.courseId == 385810502842376L) {
                    // 该课程直接展示课时菜单
                    scrollItemIntoView(view, R.id.llItemContainer, chartItem)
                } else if (chartItem.status == 2 || chartItem.status == 3) {
                    UMAnalyticsHelper.reportEventWithTag(
                        this,
                        "LessonPath",
                        "课时路线图-待上课能力题提升课点击"
                    )
                    // The request is bound to this activity's lifecycle. On success, the
                    // "ent"."data" object supplies kid, rewid and roomid, while the courseware and
                    // lesson ids come from the chart item. A failed result does nothing.
                    HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                        .putParam(
                            "lessonid",
                            chartItem.lessonId
                        ).putParam("kid", chartItem.courseId).setLifecycleOwner(this)
                        .setListener { task ->
                            if (task.result.success) {
                                val courseRecord =
                                    task.result.data.optJSONObject("ent")
                                        .optJSONObject("data")

                                val classRoomService =
                                    ARouter.getInstance()
                                        .build("/classroom/service/classroom")
                                        .navigation() as ClassRoomService
                                // The last argument is false here and true in the status 4/5
                                // branch; the other arguments are built the same way.
                                classRoomService.enterClassRoomRecord(
                                    this, chartItem.courseWareId, courseRecord.optLong("kid"),
                                    courseRecord.optLong("rewid"), 0L,
                                    chartItem.lessonId,
                                    courseRecord.optLong("roomid"),
                                    false
                                )
                            }
                        }.build()

                } else if (chartItem.status == 4 || chartItem.status == 5) {
                    if (chartItem.courseId == 385810502842376L) {
                        scrollItemIntoView(view, R.id.llItemContainer, chartItem)
                    } else {
                        UMAnalyticsHelper.reportEventWithTag(
                            this,
                            "LessonPath",
                            "课时路线图-已上课能力题提升课点击"
                        )
                        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                            .putParam(
                                "lessonid",
                                chartItem.lessonId
                            ).putParam("kid", chartItem.courseId).setLifecycleOwner(this)
                            .setListener { task ->
                                if (task.result.success) {
                                    val courseRecord =
                                        task.result.data.optJSONObject("ent")
                                            .optJSONObject("data")

                                    val classRoomService =
                                        ARouter.getInstance()
                                            .build("/classroom/service/classroom")
                                            .navigation() as ClassRoomService
                                    classRoomService.enterClassRoomRecord(
                                        this,
                                        chartItem.courseWareId,
                                        courseRecord.optLong("kid"),
                                        courseRecord.optLong("rewid"),
                                        0L,
                                        chartItem.lessonId,
                                        courseRecord.optLong("roomid"),
                                        true
                                    )
                                }
                            }.build()
                    }
                }
                // Returns for every status, so a lessonType 2 item with a status not listed above
                // does nothing on click.
                return
            }
        }


        // For trial items, status 1 runs a route check, status 2 depends on whether a level is on
        // record, and status 4 opens the classroom builder. Other statuses fall through to the
        // lesson menu.
        if (chartItem is ChartItemTrial) {
            if (chartItem.status == 1) {
                // When the check passes, the returned route is tried first. The apply-audition
                // page opens only if that navigation does not succeed. A failed check does
                // nothing, and route must be non-null on the passing path.
                mViewModel.requestRouteCheck { isPassCheck, route ->
                    if (isPassCheck) {
                        if (RouterConstants.navigate(this, route!!).isSuccess()) {
                            return@requestRouteCheck
                        }
                        val apply = RendaVelAppUrlSuffix.kHomePageApplyAudition.value()
                        RouterConstants.navigate(this, apply, Param())
                    }
                }
                return
            } else if (chartItem.status == 2) {
                // An empty level shows the level-test dialog. Confirming it sets returnFromSystem,
                // so the next onResume reloads the current level when mLevel is above 0.
                mViewModel.requestLevel { level ->
                    if (TextUtils.isEmpty(level)) {
                        UMAnalyticsHelper.reportEventWithTag(
                            this,
                            "LessonPath",
                            "课时路线图-试听课预约中引导测评弹窗"
                        )
                        LearningChartItemUtils.showMessageDialog(
                            this,
                            R.drawable.learning_chart_dlg_chart_message_level_test,
                            "去测试"
                        ) {
                            if (it) {
                                returnFromSystem = true
                                val levelTest = RendaVelAppUrlSuffix.kHomePageLevelTest.value()
                                RouterConstants.navigate(this, levelTest)
                            }
                        }
                    } else {
                        // With a level on record, the sales contact decides the dialog. Without a
                        // phone number it only informs. With one, confirming routes to a URL such
                        // as "/media/dial/phone?phone=123&name=A" for phone "123" and name "A".
                        mViewModel.requestSaleInfo { name, phone ->
                            if (TextUtils.isEmpty(phone)) {
                                LearningChartItemUtils.showMessageDialog(
                                    this,
                                    R.drawable.learning_chart_dlg_chart_message_tial_waiting,
                                    "我知道了"
                                ) {
                                }
                            } else {
                                LearningChartItemUtils.showMessageDialog(
                                    this,
                                    R.drawable.learning_chart_dlg_chart_message_tial_waiting,
                                    "联系老师"
                                ) {
                                    if (it) {
                                        val url = String.format(
                                            Locale.getDefault(), "%s?phone=%s&name=%s",
                                            "/media/dial/phone",
                                            phone, name
                                        )
                                        RouterConstants.navigate(this, url, Param())
                                    }
                                }
                            }
                        }
                    }
                }
                return
            } else if (chartItem.status == 4) {
                // Opens the classroom builder as a single-class lesson. Official lessonType 1
                // items with status 3 use the same parameters.
                val param = Param()
                param.put("lessonId", chartItem.lessonId)
                param.put("courseType", CourseType.kSingleClass.value)
                RouterConstants.navigate(
                    this,
                    "/classroom/service/classroom/builder",
                    param
                )
                return
            }
        }

        if (chartItem is ChartItemOfficial) {
            // For lessonType 1, status 0 offers a jump to the current progress, status 1 asks for
            // learn info to book a lesson, and status 3 enters the classroom. Other statuses fall
            // through.
            if (chartItem.lessonType == 1) {
                if (chartItem.status == 0) {
                    LearningChartItemUtils.showMessageDialog(
                        this,
                        R.drawable.learning_chart_dlg_chart_message_lesson_sequence,
                        "回到当前进度"
                    ) {
                        if (it) {
                            mBindingView.tvCurrentProgress.performClick()
                        }
                    }
                    return
                }

                if (chartItem.status == 1) {
                    // A remain of 0 shows the no-lessons dialog. Otherwise a forbidden reservation
                    // shows forbidReserveAlert as a toast and stops. Anything else routes to a
                    // fixed-course appointment with kid, sid, stype, ctype and, when present, the
                    // teacher's userId.
                    mViewModel.requestLearnInfo(chartItem.courseId) { remain, kid, sid, ctype, stype, teacherInfo, forbidReserve, forbidReserveAlert ->

                        if (remain == 0) {
                            LearningChartItemUtils.showMessageDialog(
                                this,
                                R.drawable.learning_chart_dlg_chart_message_no_lesson_left,
                                "知道了"
                            ) {

                            }
                        } else {
                            if (forbidReserve) {
                                RendavelToastUtils.showShortToast(
                                    forbidReserveAlert
                                )
                                return@requestLearnInfo
                            }

                            val param = Param()
                            param.put("method", "fixedCourseAppointment")
                            if (null != teacherInfo) {
                                param.put("teaid", teacherInfo.userId)
                            }
                            param.put("kid", kid)
                            param.put("sid", sid)
                            param.put("stype", stype)
                            param.put("ctype", ctype)
                            RouterConstants.navigate(this, "/junior_appointment/service/appointment/course", param)
                        }
                    }
                    return
                } else if (chartItem.status == 3) {
                    val param = Param()
                    param.put("lessonId", chartItem.lessonId)
                    param.put("courseType", CourseType.kSingleClass.value)
                    RouterConstants.navigate(
                        this,
                        "/classroom/service/classroom/builder",
                        param
                    )
                    return
                }
            }
        }

        // This is the fallback for every type and status not handled above: move the item clear of
        // the edges and show its lesson menu.
        scrollItemIntoView(view, R.id.imgSelectedBg, chartItem)
    }


    /**
     * 从系统页面返回
     */
    private var returnFromSystem = false

    override fun getLayoutResId(): Int {
        return R.layout.learning_chart_actvitity_chart
    }

    /**
     * AutoSize adapts this page to a 375 dp design size measured against the screen height, since
     * checkIsBaseOnWidth returns false.
     */
    override fun getSizeInDp(): Float {
        return getBaseSizeInDP()
    }

    override fun isBaseOnWidth(): Boolean {
        return checkIsBaseOnWidth()
    }

    override fun hideStatusBar(): Boolean {
        return true
    }

    override fun onScreenShot(referralID: String?, generateSuffix: String, qrCodeUrl: String) {

    }

    /**
     * The ARouter injector fills this from the "kid" extra. A value of 0 means no course was
     * given, and initData then substitutes the default course id.
     */
    @JvmField
    @Autowired(name = "kid")
    var courseId: Long = 0L

    /**
     * 加载中弹窗
     */
    private var dialog: BYDialog? = null

    override fun onBackPressed() {
        // CircleMenu 处理了返回事件时不再继续返回
        if (CircleMenu.dismissFromActivity(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Injects the extras, replaces a missing course id with the default, and posts the id to
     * kidId. postValue delivers the value to observers later on the main thread, not during this
     * call. The profile listener added here is removed in onDestroy.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        if (0L == courseId) {
            // 默认课程
            courseId = 173108934578178L
        }
        mViewModel.kidId.postValue(courseId)
        accountProfile = CustomerAccountProfile.getInstance()
        accountProfile?.refreshFromServer()
        accountProfile?.addOnProfileUpdateListener(this)
        return true
    }

    override fun initViews() {
        val statusBarHeight = if (DeviceUtils.hasStatusBarPadding(this)) {
            StatusBarUtil.getStatusBarHeight(this)
        } else {
            0
        }
        // Example: long side 2340, no status bar padding, 168 dp = 504 px and 35 dp = 105 px gives
        // (2340 + 0 - 504) / 2 - 105 = 813. scrollUnitTo aligns units to this offset, and
        // HorizonSpacesDecoration receives it too.
        centerOffset =
            (AndroidPlatformUtil.getScreenLongSide(this) + statusBarHeight - AutoSizeUtils.dp2px(
                this,
                168f
            )) / 2 - AutoSizeUtils.dp2px(this, 35f)
        mBindingView.rvChart.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both adapters start with empty ObservableArrayLists. Observers fill them later:
        // chartItems through setItems and currentLevel through replaceUnits.
        chartItemAdapter = ObservableArrayList<ChartItem>().let {
            LearningChartAdapter(this, it).apply {
                clickListener = this@LearningChartActivity
            }
        }
        mBindingView.rvChart.adapter =
            chartItemAdapter

        mBindingView.rvUnit.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        unitAdapter = ObservableArrayList<CourseUnit>().let {
            LearningChartUnitAdapter(this, it).apply {
                itemClickListener = this@LearningChartActivity
            }
        }
        mBindingView.rvUnit.adapter =unitAdapter
        // Selecting a unit shows its title, or hides the title view when the unit has no title.
        unitAdapter.setItemClickPresenter(object : ItemClickPresenter<CourseUnit> {
            override fun onItemClick(v: View, item: CourseUnit) {
                if (TextUtils.isEmpty(item.title)) {
                    mBindingView.tvUnitTitle.visibility = View.INVISIBLE
                } else {
                    mBindingView.tvUnitTitle.visibility = View.VISIBLE
                    mBindingView.tvUnitTitle.text = item.title
                }
            }
        })
        // decoration is lateinit, so it has to be created here before the currentLevel observer
        // calls setItemCount on it.
        decoration = HorizonSpacesDecoration(this, centerOffset)
        mBindingView.rvUnit.addItemDecoration(decoration)
        SSLevelStudentChecker.check { isSSLevelStudent ->
            if (isSSLevelStudent) {
                mBindingView.tvChat.visibility = View.INVISIBLE
            } else {
                /**
                 * 目前屏蔽入口
                 */
                mBindingView.tvChat.visibility = View.INVISIBLE
                mBindingView.tvChat.setOnClickListener {
                    val param = Param()
                    param.put("uid", BaseApp.getInstance().userId)
                    RouterConstants.navigate(this, "/im/chat/single/:uid", param)
                    SensorsDataAutoTrackHelper.trackViewOnClick(
                        it
                    )
                }
            }
        }
        mViewModel.showPlaceholderItems()
        // A null poster list leaves the view as it is and an empty list hides it. Otherwise only
        // the first poster is shown, and clicking it opens that poster's route.
        mViewModel.getPosterData().observe(this) { posters ->
            if (null != posters) {
                if (posters.size == 0) {
                    mBindingView.posterView.visibility = View.GONE
                } else {
                    mBindingView.posterView.visibility = View.VISIBLE
                    mBindingView.posterView.showPoster(
                        posters[0].isLottie,
                        posters[0].imageUrl,
                        {
                            RouterConstants.navigate(activity, posters[0].route)
                        },
                        false
                    )
                }
            }

        }
        // If getAccountId returns null, nothing is observed. Each emission updates the star text
        // and rebinds flStarCoin's click, so the star-coin page always gets the latest starCount.
        mViewModel.getAccountId()?.let {
            it.observe(this@LearningChartActivity, Observer { starCount ->
                mBindingView.tvStarCount.text = starCount.toString()
                mBindingView.flStarCoin.setOnClickListener {
                    UMAnalyticsHelper.reportEventWithTag(
                        this,
                        "star_coin_jar",
                        "starpot_lessonfloat_click"
                    )
                    val navigation =
                        ARouter.getInstance().build("/junior_star_coin/my_starcoin/land")
                    navigation
                        .withInt("starCount", starCount!!)
                        .navigation()
                }
            })
        }
    }

    override fun initObserver() {
        // The progress dialog appears only once the level guide has been seen. While the guide is
        // still pending, its dismiss callback shows the dialog if loading is still true.
        mViewModel.loading.observe(this) {
            if (true == it) {
                if (LearningChartLevelGuideDialog.isLevelGuideShown()) {
                    dialog?.dismiss()
                    dialog = LearningChartItemUtils.showProgressDialog(this, "", false)
                }
            } else {
                dialog?.dismiss()
            }
        }

        // Only a level that differs from currentLevel resets the title, the unit list and both
        // lists to position 0. A repeated emission of the same level only syncs mLevel and
        // currentLevel.
        mViewModel.currentLevel.observe(this) {
            if (null != it) {
                if (isLevelChanged(it.level)) {
                    mBindingView.tvLevel.text = it.title
                    if (!LearningChartLevelGuideDialog.isLevelGuideShown()) {
                        LearningChartLevelGuideDialog(
                            this,
                            it.title,
                            mBindingView.tvLevel.left,
                            mBindingView.tvLevel.top
                        ) {
                            if (mViewModel.loading.value == true) {
                                dialog?.dismiss()
                                dialog = LearningChartItemUtils.showProgressDialog(this, "", false)
                            }
                        }.show()
                    }

                    mBindingView.tvUnitTitle.visibility = View.GONE

                    decoration.setItemCount(it.unitList.size)
                    unitAdapter.replaceUnits(it.unitList)

                    if (it.unitList.size > 0) {
                        scrollUnitTo(0)
                        scrollChartTo(0)
                    }

                }
                // Keeping mLevel in step makes the next onResume reload the units for the level
                // actually shown.
                mLevel = it.level
                currentLevel = it.level
            }
        }
        // Every emission counts toward loadCount, including empty ones, and clears forceRefresh,
        // so a forced refresh applies only to the next emission.
        mViewModel.chartItems.observe(this) {
            chartItemAdapter.setItems(it)

            // 数据加载成功后，根据需要滚动到当前课时
            // 1. 强制刷新模式（用户点击回到当前进度）
            // 2. 前3次加载时滚动
            if (!it.isNullOrEmpty() && shouldAutoScroll()) {
                // The scroll is delayed 50 ms so it runs after setItems has handed the new list to
                // the adapter.
                mBindingView.rvChart.postDelayed({
                    scrollUnitTo(mViewModel.getCurrentUnitIndex())
                    scrollChartTo(mViewModel.getCurrentItemIndex())
                }, 50)
            }

            // 记录页面加载次数，用于判断何时停止自动滚动
            loadCount++

            // 清除强制刷新标记
            clearReloadFlag()
        }

        mViewModel.itemCount.observe(this) {
            if (it != null) {
                chartItemAdapter.setOffset(it)
            }
        }
    }

    override fun registerListeners() {
        mBindingView.imgBack.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(
                it
            )
        }
        mBindingView.tvLevel.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(
                this,
                "LessonPath",
                "课时路线图-PF切换键点击"
            )
            // Sets returnFromSystem so the next onResume reloads the current level. The level and
            // currentLevel extras default to 0 when the view model has no value.
            returnFromSystem = true
            ARouter.getInstance().build("/learning/activity/system")
                .withLong("kid", courseId)
                .withInt("level", mViewModel.currentLevel.value?.level ?: 0)
                .withInt("currentLevel", mViewModel.userProgress.value?.level ?: 0)
                .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(
                it
            )
        }

        // When the shown level differs from the user's progress, forceRefresh lets the reload's
        // next chartItems emission auto-scroll even after the first three loads.
        mBindingView.tvCurrentProgress.setOnClickListener {
            if (mViewModel.isSameLevelAsProgress()) {
                // 等级相同，只需要滚动到最新课时位置即可
                scrollUnitTo(mViewModel.getCurrentUnitIndex())
                scrollChartTo(mViewModel.getCurrentItemIndex())
            } else {
                // 等级不同，需要强制刷新
                forceRefresh = true
                mViewModel.refreshCurrentLevel()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun checkIsBaseOnWidth(): Boolean {
        return false
    }

    /**
     * Computed once in initViews from the screen size, and 0 before that.
     */
    private var centerOffset = 0

    override fun getBaseSizeInDP(): Float {
        return 375f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.setupDevice(this)
        UMAnalyticsHelper.reportEventWithTag(
            this,
            "LessonPath",
            "课时路线图曝光"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        accountProfile!!.removeOnProfileUpdateListener(this)
    }

    private var accountProfile: CustomerAccountProfile? = null

    /**
     * When this activity is reused, the new course id is posted to kidId and mLevel is read from
     * the extra. They fall back to the default course id and to the level currently shown.
     * onResume, which follows, reloads the units for these values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        courseId = intent?.getLongExtra("kid", 173108934578178L)?:173108934578178L
        mViewModel.kidId.postValue(courseId)
        mLevel = intent?.getIntExtra("level", currentLevel) ?: currentLevel
    }

    /**
     * This is the level to load. It starts from the "level" extra, the currentLevel observer keeps
     * it in step with the level shown, and onResume reads it.
     */
    @JvmField
    @Autowired(name = "level")
    var mLevel: Int = 0

    override fun onRefresh() {
        mViewModel.selectNextLevel()
    }

    /**
     * Routing is turned back on when the page pauses, which reverses the setRouteEnabled(false) in
     * onResume.
     */
    override fun onPause() {
        RouterConstants.setRouteEnabled(true)
        super.onPause()
    }

    /**
     * Each resume reloads the unit list for courseId and mLevel. returnFromSystem also reloads the
     * current level once, but only if mLevel is positive.
     */
    override fun onResume() {
        super.onResume()
        RouterConstants.setRouteEnabled(false)
        mViewModel.loadUnitList(courseId, mLevel)
        if (returnFromSystem) {
            returnFromSystem = false
            if (mLevel > 0) {
                mViewModel.loadCurrentLevel(true)
            }
        }
        // On this one device model, full screen is applied again after one second, on top of the
        // focus handler below.
        if ("MI 9 Transparent Edition" == Build.MODEL) {
            mBindingView.imgBack.postDelayed({
                ImmersionUtil.setFullScreen(this)
            }, 1000L)
        }
        accountProfile!!.refreshFromServer()
    }

    /**
     * Full-screen mode is applied again each time the window regains focus, for example after a
     * dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ImmersionUtil.setFullScreen(this)
        }
    }

    /**
     * These three lateinit fields are created in initViews, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chartItemAdapter: LearningChartAdapter

    private lateinit var unitAdapter: LearningChartUnitAdapter

    private lateinit var decoration: HorizonSpacesDecoration
}
