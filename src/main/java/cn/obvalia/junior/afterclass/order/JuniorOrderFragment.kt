/*
 * Shows the signed-in user's course orders as a pull-to-refresh list, and fills its header,
 * reminders and empty state from several other requests. loadData builds a JuniorOrderListNew for
 * the current user id, registers the fragment as its query listener and binds it to qvOrders
 * through JuniorOrderAdapter. When a query succeeds, onQueryFinish picks a path: an empty list
 * leads to a VIP check and an empty view, and a filled list enables paging. In non-compact styles
 * it then loads weekly share info and lesson info into the header, and reminder messages into the
 * flipper. The style flags switch off views and requests, and onResume and onPause bracket a timed
 * page visit.
 */
package cn.obvalia.junior.afterclass.order

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.IQueryList
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.util.PlaySoundUtil
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.ViewJuniorOrderFragmentBinding
import cn.obvalia.junior.afterclass.dialog.InviteFriends10TimesDialog
import cn.obvalia.junior.afterclass.dialog.OrderRemindRenewDialog
import cn.obvalia.junior.afterclass.model.RenewInfo
import cn.obvalia.junior.afterclass.model.StudyDiaryWeeklyShareInfo
import cn.obvalia.junior.afterclass.operation.ConsumptionLevelOperation
import cn.obvalia.junior.afterclass.operation.OrderOperation
import cn.obvalia.junior.afterclass.operation.TaskCenterStarOperation
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import cn.obvalia.junior.afterclass.order.model.JuniorOrderListNew
import cn.obvalia.junior.afterclass.order.model.LessonInfo
import cn.obvalia.junior.afterclass.order.view.JuniorOrderEmptyView
import cn.obvalia.junior.afterclass.studydiary.ClassShareTips
import cn.obvalia.junior.afterclass.utils.StudyDiaryShareUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alvevel.reading.product.model.EventType
import com.rendavel.rating.model.OrderType
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.constants.OrderEventType
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.FloatingViewConfig
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil

import de.greenrobot.event.EventBus

import java.util.Locale

/**
 * Registered under this ARouter path, so other modules can create the fragment by path instead of
 * by class.
 */
@Route(path = "/junior_afterclass/fragment/mycourse")
class JuniorOrderFragment : BaseFragment<ViewJuniorOrderFragmentBinding>(), IQueryList.OnQueryFinishListener {

    /**
     * Created in loadData; onDestroyView, onQueryFinish and the share dialog callback all read it,
     * so loadData must run first or the lateinit access throws.
     */
    private lateinit var mOrderList: JuniorOrderListNew
    private lateinit var adapter: JuniorOrderAdapter

    /**
     * Written only by checkVipLevel, so it stays false until that check answers; createEmptyView
     * reads it to choose the VIP or non-VIP empty view.
     */
    private var isVip = false
    /**
     * Stays null in compact style because initViews creates it only otherwise, so every header?.
     * write is then a no-op.
     */
    private var header: JuniorOrderListHeader? = null

    //进入订单的时间戳
    private var resumeTime: Long = 0
    /**
     * The style flags are read once, when the instance is built, so a later style change takes
     * effect only in a new fragment.
     */
    private val isPadStyle = UIStyleController.isStyleOne()
    private val isCompactStyle = UIStyleController.isStyleTwo()
    /**
     * When true, loadLessonInfo and loadWeeklyShareInfo clear the header instead of requesting,
     * and loadData hides adapter details.
     */
    private var isInterStudent: Boolean = InterStudentHelper.isInterStudent()
    //离开的曝光代码
    private val pauseTrackCode: String = "1.2_A514329_page.2_Default_area.2_A608751_ele"
    //进入的曝光代码
    private val resumeTrackCode: String = "1.2_A514329_page.2_Default_area.2_A514331_ele"

    /**
     * Builds one line for the vfRemind flipper: vertically centred, 12sp text in the c_ff8000
     * colour resource.
     */
    private fun createPromptView(remindMsg: String): TextView {
        val tvRemind = TextView(context)
        tvRemind.gravity = Gravity.CENTER_VERTICAL
        tvRemind.setTextColor(ResourcesUtils.getColor(tvRemind.context, R.color.c_ff8000))
        tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tvRemind.text = remindMsg
        return tvRemind
    }

    /**
     * Queries lesson residue for the current user with the fixed arguments 0 and 1, and builds an
     * OrderRemindRenewDialog only when the reply sets renewpopup.
     */
    private fun loadRenewReminder() {
        OrderOperation.checkLessonResidue(
            activity,
            0,
            AccountImpl.getCurrentInstance().userId.toLong(),
            1,
            object : OrderOperation.OnCheckLessonResidue {
                override fun onSuccess(renewInfo: RenewInfo) {
                    // The reply can arrive after the fragment has been detached, so a null
                    // activity ends the callback without building a dialog.
                    val act = activity
                    if (act == null) {
                        return
                    }

                    if (renewInfo.renewpopup) {
                        OrderRemindRenewDialog(act, renewInfo)
                    }
                }

                // On failure no reminder is built and nothing is retried.
                override fun onFailure(reason: String) {}
            })
    }

    /**
     * Runs only when a successful query returned no orders. It first sets an empty view without a
     * banner, then, for non-VIP users outside compact style, asks for a poster banner that may
     * replace that view.
     */
    private fun checkVipLevel() {
        SSLevelStudentChecker.checkSSLevel {
            // The check answers asynchronously; a null context means the fragment is detached and
            // its views must not be touched.
            if (context == null) {
                return@checkSSLevel
            }
            isVip = it
            dataBindingView.qvOrders.refreshableView.setEmptyView(createEmptyView(null))

            if (!isVip && !isCompactStyle) {
                loadEmptyViewBanner()
            }
        }
    }

    /**
     * isShare and coinNum come from the weekly share info and are handed on to the diary share
     * that the dialog triggers.
     */
    private fun showTenTimesTips(isShare: Boolean, coinNum: Int) {
        TaskCenterStarOperation.requestShareTips(
            activity,
            object : ConsumptionLevelOperation.OnGetApplyAuditionStatus<ClassShareTips> {
                override fun onError(errorMsg: String?) {
                    dataBindingView.iv10Times.visibility = View.GONE
                }

                override fun onSuccess(data: ClassShareTips) {
                    // iv10Times becomes visible only inside this content callback, so it stays
                    // hidden until the image content is ready.
                    dataBindingView.iv10Times.setAdContent(false, data.image, { view ->
                        dataBindingView.iv10Times.visibility = View.VISIBLE
                        // After the dialog, the first order that is neither student-absent nor a
                        // recorded lesson is shared, and the break stops after it. For example,
                        // orders [absent, recorded, A, B] share only A; if no order qualifies,
                        // nothing is shared.
                        InviteFriends10TimesDialog.show(activity as Activity, data) {
                            val count = mOrderList.itemCount()
                            for (i in 0 until count) {
                                val order = mOrderList.itemAt(i)
                                if (!order.isStudentAbsent && OrderType.kRecordLesson.value != order.orderType.value) {
                                    // context!! throws if the fragment has been detached by the
                                    // time the dialog callback runs.
                                    StudyDiaryShareUtil(context!!, order, "After_Class", true).apply {
                                        setDialogShown(isShare)
                                        this.shareScene = coinNum
                                    }.share()
                                    break
                                }
                            }
                        }
                    })
                }
            })
    }

    /**
     * Asks the advertise service for poster id 18. If the routed object is not an
     * AdvertiseService, the safe cast makes the method return quietly.
     */
    private fun loadEmptyViewBanner() {
        val service = ARouter.getInstance().build("/advertise/service/getposter")
            .navigation() as? AdvertiseService ?: return
        service.loadPostersByIds(arrayListOf(18), { _, posters ->
            if (activity == null || isDestroy()) return@loadPostersByIds
            // Each poster becomes a Banner of image URL and route. The empty view is replaced only
            // when posters came back, so an empty or failed load keeps the view that checkVipLevel
            // set.
            if (posters.size > 0){
                val banner = ArrayList<Banner>()
                for (poster in posters){
                    banner.add(Banner(poster.imageUrl, poster.route))
                }
                if (banner.isNotEmpty()){
                    dataBindingView.qvOrders.refreshableView.setEmptyView(createEmptyView(banner))
                }
            }
        }, {_ ->
            // do nothing here
        })
    }

    /**
     * Inter students always get null lesson info, and a failed request also sets null, so the
     * header never keeps an older value after a load attempt.
     */
    private fun loadLessonInfo() {
        if (isInterStudent) {
            header?.lessonInfo = null
            return
        }
        OrderOperation.getLessonInfo(activity, object : OrderOperation.OnGetLessonInfo {
            override fun onSuccess(lessonInfo: LessonInfo) {
                if (activity == null) return
                header?.lessonInfo = lessonInfo
            }

            override fun onFailure(reason: String) {
                header?.lessonInfo = null
            }
        })
    }

    /**
     * Compact style gives a VIP view opening an appointment, or a non-VIP view opening the free
     * trial. Other styles give a banner view with a free-trial click when banners exist, otherwise
     * a plain view whose click opens an appointment for VIPs and the free trial for others. A null
     * activity yields null.
     */
    private fun createEmptyView(banner: ArrayList<Banner>?): View? {
        if (isCompactStyle) {
            return activity?.let {
                if (isVip){
                    JuniorOrderEmptyView.createSingaporeVipEmptyView(it) {
                        openAppointment(requireActivity())
                    }
                } else {
                    JuniorOrderEmptyView.createSingaporeEmptyView(it) {
                        openFreeTrial()
                    }
                }
            }
        } else {
            // The lambda is invoked at once, so the if/else inside it yields the single view that
            // this branch returns.
            return {
                if (!banner.isNullOrEmpty()) {
                    activity?.let { act ->
                        JuniorOrderEmptyView.createBannerEmptyView(act, banner) {
                            openFreeTrial()
                        }
                    }
                } else {
                    activity?.let { act ->
                        //普通样式兼底
                        JuniorOrderEmptyView.createEmptyView(act, isVip) {
                            if (isVip) {
                                // The VIP click reports the same element code that openFreeTrial
                                // reports, and then opens the appointment page.
                                UMAnalyticsHelper.reportBuriedEvent(context, false, 2, Util.buildParams("refer_url", "unknown"), "1.2_A514329_page.2_Default_area.2_A514334_ele")
                                openAppointment(act)
                            } else {
                                openFreeTrial()
                            }
                        }
                    }
                }
            }.invoke()
        }
    }

    /**
     * The poster slot is 103 for pad style, 4002 for compact style and 11 otherwise; pad is tested
     * first. The close listener only records an analytics event.
     */
    private fun showFloatingPoster() {
        val service = ARouter.getInstance().build("/advertise/service/getposter")
            .navigation() as AdvertiseService
        service.showFloatingViewInFragment(
            this,
            if (isPadStyle) 103 else (if (isCompactStyle) 4002 else 11),
            FloatingViewConfig.Builder(context!!)
                .setCloseListener { _, _ ->
                    UMAnalyticsHelper.reportEventWithTag(
                        context,
                        "my_reserve",
                        "点击学霸训练营入口浮标"
                    )
                }
                .build()
        )
    }

    /**
     * Asks whether the student has new achievements. The request is tied to the activity's
     * lifecycle, and a positive reply shows the badge dot.
     */
    private fun hasNewAwardBadge() {
        HttpTaskBuilder("/kidapi/kidachievement/achievement/hasnew").apply {
            putParam("stuid", AccountImpl.getCurrentInstance().userId.toLong())
            setLifecycleOwner(activity)
            setListener {
                val httpResult = it.result
                // The dot is shown only when the request succeeded and data.ent.hasnew is exactly
                // true; a missing ent makes the comparison false. This path never hides the dot.
                if (!httpResult.success ||
                    httpResult.data.optJSONObject("ent")?.optBoolean("hasnew") != true
                ) return@setListener
                dataBindingView.ivBadgeDot.visibility = View.VISIBLE
            }
        }.build()
    }

    /**
     * Evaluated on every read, unlike the cached flags. Style one counts as both pad and special,
     * so pad style also hides the title bar.
     */
    private val isSpecialStyle: Boolean
        get() = (UIStyleController.isStyleOne()
            || UIStyleController.isStyleThree())

    /**
     * The list always reloads from the top. The badge check and renew reminder run only when the
     * style is neither compact nor pad.
     */
    private fun refreshOnResume() {
        dataBindingView.qvOrders.refreshFromTop()
        if (isCompactStyle || isPadStyle) {
            return
        }
        hasNewAwardBadge()
        loadRenewReminder()
    }

    /**
     * Special styles hide the whole title bar, and compact style keeps it but hides the ranking
     * and badge icons. Every other style gets the full setup below.
     */
    private fun setupHeaderViews() {
        if (isSpecialStyle) {
            dataBindingView.titleBarContainer.visibility = View.GONE
            return
        }
        if (isCompactStyle) {
            dataBindingView.ivRanking.visibility = View.GONE
            dataBindingView.ivBadge.visibility = View.GONE
            dataBindingView.ivBadgeDot.visibility = View.GONE
            return
        }
        // margin to title bar
        (dataBindingView.titleBarContainer.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            context?.run {
                // The top margin equals the status bar height, so the title bar sits just below
                // the status bar.
                params.topMargin = AndroidPlatformUtil.getStatusBarHeight(this)
            }
        }

        // The ranking icon swings 0→20→0→-20→0 degrees in 250 ms; repeatCount 2 plays it three
        // times, about 750 ms in all.
        ObjectAnimator.ofFloat(
            dataBindingView.ivRanking, "rotation", 0f, 20f, 0f, -20f, 0f
        )?.run {
            duration = 250L
            repeatCount = 2
            interpolator = LinearInterpolator()
            start()
        }

        dataBindingView.ivRanking.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "After_Class", "点击荣誉榜进入")
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.buildParams("refer_url", "unknown"),
                "1.2_A514329_page.2_Default_area.2_A514333_ele"
            )

            // The user id is formatted into the ranking web address, and disable_back_icon=1 is
            // appended.
            val url = Param()
            url.put(
                "url", String.format(
                    Locale.getDefault(),
                    RendaVelAppUrlSuffix.kStudyRanking.value(),
                    AccountImpl.getCurrentInstance().userId
                ) + "&disable_back_icon=1"
            )
            // When mFragmentTransactor is null, the elvis falls back to opening the web view
            // through RouterConstants.
            mFragmentTransactor?.transactActivity("/webview/web/webview", url) ?: RouterConstants.navigate(
                mActivity,
                "/webview/web/webview",
                url
            )
        }

        dataBindingView.ivBadge.setOnClickListener {
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.buildParams("refer_url", "unknown"),
                "1.2_A514329_page.2_Default_area.2_A514332_ele"
            )
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Home_Kid_Page", "课后奖状点击")
            // Saving this flag keeps the badge dot hidden the next time setupHeaderViews sets its
            // visibility.
            SPUtil.putBoolean("junior_homepage_badge_prompt", true)

            mFragmentTransactor?.transactActivity("/badge/junior/center") ?: RouterConstants.navigate(
                mActivity,
                "/badge/junior/center"
            )
        }

        // The dot shows until the badge has been clicked once. hasNewAwardBadge can still make it
        // visible afterwards.
        dataBindingView.ivBadgeDot.visibility =
            if (SPUtil.getBoolean("junior_homepage_badge_prompt", false)) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Old lines are removed first, so repeated queries don't pile up duplicates. With one message
     * the flipper stays still; with two or more it flips every 5000 ms. A null or empty list hides
     * the container.
     */
    private fun showRemindFlipper(remindMsg: ArrayList<String>?) {
        if (!remindMsg.isNullOrEmpty()) {
            dataBindingView.remindContainer.visibility = View.VISIBLE
            dataBindingView.vfRemind.removeAllViews()
            for (str in remindMsg) {
                val tvRemind = createPromptView(str)
                dataBindingView.vfRemind.addView(tvRemind)
            }
            dataBindingView.vfRemind.setInAnimation(context, R.anim.push_up_in)
            dataBindingView.vfRemind.setOutAnimation(context, R.anim.push_up_out)
            dataBindingView.vfRemind.flipInterval = 5000
            if (remindMsg.size > 1) {
                dataBindingView.vfRemind.startFlipping()
            }
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "playback_prompt")
        } else {
            dataBindingView.remindContainer.visibility = View.GONE
        }
    }

    /**
     * Opens the appointment route with method=singleClassAppointment.
     */
    private fun openAppointment(activity: Activity) {
        val param = Param()
        param.put("method", "singleClassAppointment")
        RouterConstants.navigate(
            activity,
            "/junior_appointment/service/appointment/course",
            param
        )
    }

    /**
     * The free-trial address gets the user id and a channel number, 8042 in compact style and
     * 11002 otherwise.
     */
    private fun openFreeTrial() {
        if (context == null) {
            return
        }
        UMAnalyticsHelper.reportBuriedEvent(context, false, 2, Util.buildParams("refer_url", "unknown"),"1.2_A514329_page.2_Default_area.2_A514334_ele")
        UMAnalyticsHelper.reportEventWithTag(context, "my_reserve", "课后页面点击预约试听")
        ARouter.getInstance().build("/webview/web/webview").withString(
            "url", String.format(
                Locale.getDefault(),
                RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(),
                AccountImpl.getCurrentInstance().userId,
                if (isCompactStyle) 8042 else 11002
            )
        ).navigation()
    }

    /**
     * Feeds the adapter highlight, the ten-times tip, the once-a-day coin sound and the header
     * diary banner from one response.
     */
    private fun loadWeeklyShareInfo() {
        if (isInterStudent) {
            header?.shareDiary = null
            return
        }
        TaskCenterStarOperation.requestWeeklyShareInfo(
            mActivity,
            object : ConsumptionLevelOperation.OnGetApplyAuditionStatus<StudyDiaryWeeklyShareInfo?> {
                override fun onError(errorMsg: String?) {
                    // On error the highlight is reset to empty, the tip is hidden and the header's
                    // share diary is cleared.
                    adapter.setHighlight("", false, 0)
                    dataBindingView.iv10Times.visibility = View.GONE
                    header?.shareDiary = null
                }

                @SuppressLint("InflateParams")
                override fun onSuccess(info: StudyDiaryWeeklyShareInfo?) {
                    if (activity == null) return
                    info?.run {
                        showTenTimesTips(this.shouleshare, this.coin)

                        // A null shouldrewardcoin is passed as 0.
                        adapter.setHighlight(
                            this.buttontext,
                            this.shouleshare,
                            this.shouldrewardcoin ?: 0
                        )
                        val act = activity
                        // The sound plays at most once per calendar day: the last play time is
                        // stored, and a new play happens only when TimeUtil.isSameDay says now is
                        // on another day. A play at 09:00 silences one at 18:00 the same day, but
                        // not one the next morning.
                        if (shouleshare && com.obvalia.utils.AndroidPlatformUtil.isActivityAlive(act)) {
                            val lastPlayTime = SPUtil.getLong("hasPlayStarCoinVoice", -1)
                            val currentTime = System.currentTimeMillis()
                            if (!TimeUtil.isSameDay(currentTime, lastPlayTime)) {
                                SPUtil.putLong("hasPlayStarCoinVoice", currentTime)
                                PlaySoundUtil.play(act, R.raw.home_course_share_add_coin)
                            }
                        }
                        // The header gets the info only when alerttext is non-empty; otherwise its
                        // previous shareDiary stays in place.
                        if (header != null && act != null && !TextUtils.isEmpty(
                                info.alerttext
                            )
                        ) {
                            header?.shareDiary = info
                        }
                    }
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_junior_order_fragment
    }

    /**
     * The nav bar is the title container, which special styles hide.
     */
    override fun getNavBar(): View {
        return dataBindingView.titleBarContainer
    }

    /**
     * Header views are set up first. The list header exists only outside compact style, and
     * loading more when the last item becomes visible is turned off.
     */
    override fun initViews() {
        setupHeaderViews()
        if (!isCompactStyle) {
            header = JuniorOrderListHeader(mActivity!!)
            dataBindingView.qvOrders.refreshableView.addHeaderView(header)
            dataBindingView.qvOrders.setLoadMoreOnLastItemVisible(false)
        }
    }

    /**
     * The list is created for the current user id, the fragment is registered as its listener, and
     * then the list is bound with the adapter to qvOrders. onQueryFinish depends on that
     * registration.
     */
    override fun loadData() {
        val uid = AccountImpl.getCurrentInstance().userId
        mOrderList = JuniorOrderListNew(uid)
        mOrderList.registerOnQueryFinishListener(this)

        adapter = JuniorOrderAdapter(activity, mOrderList)
        adapter.setUMAnalyticsKeys("order_list", "点击_待评分")
        dataBindingView.qvOrders.bind(mOrderList, adapter)
        adapter.setShowDetails(!isInterStudent)

        if (isInterStudent) {
            header?.shareDiary = null
            header?.lessonInfo = null
        }
        showFloatingPoster()
    }

    /**
     * Removing the listener stops the list from calling onQueryFinish after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mOrderList.unregisterOnQueryFinishedListener(this)
    }

    override fun onEventMainThread(event: Event) {
        if (OrderEventType.kDelete == event.type) {
            // A delete event carries the order as its data; null data is ignored.
            val order = event.data as JuniorOrder?
            order?.run {
                mOrderList.removeOrder(this)
            }
        } else if (OrderEventType.kCommit == event.type
            || EventType.kEventPublishSuccess == event.type
        ) {
            dataBindingView.qvOrders.refreshFromTop()
        } else if (OrderEventType.kShareStar == event.type) {
            // After a star share the highlight is cleared, as on a failed weekly share request.
            adapter.setHighlight("", false, 0)
        } else if (HomePageEventType.RefreshHomeCourse == event.type) {
            // A home-course refresh only rechecks the award badge, and not at all in compact
            // style.
            if (isCompactStyle) {
                return
            }
            hasNewAwardBadge()
        }
    }

    override fun onPause() {
        super.onPause()

        // resumeTime changes from the onResume timestamp into elapsed milliseconds. For example, a
        // resume at 1,000,000 and a pause at 1,045,000 report client_ts 45,000 with type 7.
        resumeTime = System.currentTimeMillis() - resumeTime
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            7,
            Util.buildParams("refer_url", "unknown", "client_ts", resumeTime),
            pauseTrackCode
        )
    }

    /**
     * Nothing happens unless the query succeeded and isVastQuery is true.
     */
    override fun onQueryFinish(isSuccess: Boolean, isVastQuery: Boolean, errorMsg: String?) {
        if (isSuccess && isVastQuery) {
            // An empty list hides the ten-times tip and leads to the VIP check and empty view.
            // Refresh and load-more are enabled only when the list has items.
            if (mOrderList.itemCount() == 0) {
                dataBindingView.iv10Times.visibility = View.GONE
                checkVipLevel()
            } else {
                adapter.setRemarkText(mOrderList.mABTest)
                dataBindingView.qvOrders.enableRefreshAndLoadMore()
            }

            if (!isCompactStyle) {
                // When mShowClassNote is set, the adapter shows remarks and the weekly share info
                // is not requested.
                if (mOrderList.mShowClassNote) {
                    adapter.setShowRemark(true)
                } else {
                    loadWeeklyShareInfo()
                }
                loadLessonInfo()
            }

            // Reminder messages are shown only in mainland builds.
            if (isVastQuery && BaseApp.isMainlandBuild()) {
                //只有大陆包才拉取remind
                showRemindFlipper(mOrderList.getRemindRecordMsg())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh starts before resumeTime is set, so the timer measures the visit from here
        // until onPause.
        refreshOnResume()

        resumeTime = System.currentTimeMillis()
        // The enter event is reported with type 1 and client_ts 0; the elapsed time is reported
        // only on pause.
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            1,
            Util.buildParams("refer_url", "unknown", "client_ts", 0),
            resumeTrackCode
        )
    }

}
