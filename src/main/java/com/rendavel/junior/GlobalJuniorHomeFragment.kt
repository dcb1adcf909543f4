/*
 * Runs the junior home screen: a header, a top card, an appointment card, banners, ad slots,
 * recommended teachers and a queue of popups. initData creates a pending QueryRoutineSession
 * builder, gets two view models, attaches their observers and starts the first data load. The
 * first visible onResume starts that builder and drops it, so later queries run on their own. A
 * loading overlay stays up until both the top card and the routine query have reported, whichever
 * comes last. Refreshes are driven by visibility changes, events, pull-to-refresh and an offline
 * retry button, and the time-based ones are throttled. onDestroy removes the profile, badge and
 * recommendation-switch listeners.
 */
package com.rendavel.junior

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.weldalor.im.chat.ChatEventType
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.push.distribute.PushMessageHandler

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.adapter.TabBannerAdapter
import com.rendavel.junior.dialog.EnterClassroomDlg
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.JuniorGlobalHomeFragmentMainBinding
import com.rendavel.junior.model.AppointmentAndCourseData
import com.rendavel.junior.model.TopCardData
import com.rendavel.junior.operation.ConsumptionLevelOperation
import com.rendavel.junior.operation.RecommendTeacherOperation
import com.rendavel.junior.operation.ScheduleNearOperation
import com.rendavel.junior.utils.MainSPConstants
import com.rendavel.junior.view.GlobalApointGuideView
import com.rendavel.junior.view.HomepageSingleAdView
import com.rendavel.junior.view.HomepagerRecTeacherView
import com.rendavel.junior.viewmodel.HomepageTopCardViewModel
import com.rendavel.junior.viewmodel.HomepageViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.banner.ShadowedBannerView
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.feedback.FloatingFeedbackManager
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.baselogic.utils.PersonalizedRecHelper
import com.obvalia.baselogic.utils.UrlUtils
import com.obvalia.baselogic.widgets.ImportantNoticeView
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.badge.BadgeManager
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.CoroutineQueryListener
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseservice.service.ClassRoomStarDialogService
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseservice.service.StarCoinService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.widgets.ObservableScrollView
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event
import com.obvalia.utils.LogEx

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Locale

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

@Route(path = "/junior/fragment/globalhome")
open class GlobalJuniorHomeFragment : BaseFragment<JuniorGlobalHomeFragmentMainBinding>(),
	IAccountProfile.OnProfileUpdateListener, BadgeManager.OnNewMessageListener {

	/**
	 * Obtained with the host activity as owner, while topCardViewModel is obtained with this
	 * fragment as owner.
	 */
	private var homepageViewModel: HomepageViewModel? = null
	private var accountProfile: CustomerAccountProfile? = null
	private var emptyPrompt: JuniorHomePageEmptyPrompt? = null
	private var topCardViewModel: HomepageTopCardViewModel? = null
	/**
	 * Set by the top-card observer; together with routineReady it decides when the loading overlay
	 * can be hidden.
	 */
	private var topCardLoaded: Boolean = false
	/**
	 * Set when the routine query session finishes; the top-card observer checks it so the overlay
	 * closes on the second of the two results.
	 */
	private var routineReady: Boolean = false
	// Collects routine queries until the first visible resume starts them
	private var routineSessionBuilder: QueryRoutineSession.Companion.Builder? = null
	/**
	 * Time of the last refresh caused by a RefreshHomePage event; such refreshes run at most once
	 * every 30 seconds.
	 */
	private var lastRefreshTime: Long = 0
	/**
	 * Time of the last refresh caused by the fragment becoming visible; such refreshes run at most
	 * once every 10 seconds.
	 */
	private var lastVisibleRefreshTime: Long = 0
	/**
	 * Start time for the stay-duration event that onPause and the hidden branch of
	 * setUserVisibleHint send.
	 */
	private var resumeTime: Long = 0
	/**
	 * Read once in initData and updated afterwards only by the empty-prompt retry button;
	 * refreshContent picks its online or offline branch from it.
	 */
	private var networkConnected = true
	/**
	 * Backing list of the grid adapter; the click handler takes its tracking id and 1-based report
	 * position from an item's index here.
	 */
	private val posters = ObservableArrayList<Poster>()
	/**
	 * Stays true until the fragment is first shown, so a hide before any show sends no stay event.
	 */
	private var firstVisible = true
	private val pageStayTrackId = "1.2_Homepage_page.2_Default_area.2_A514854_ele"
	private val pageViewTrackId = "1.2_Homepage_page.2_Default_area.2_A608455_ele"
	/**
	 * Cleared at the start of each ad load and then filled by both the 101 and the 1001 poster
	 * results, so the course ad view shows their combined list.
	 */
	private val courseAds = ArrayList<Poster>()
	/**
	 * Kept in a field so onDestroy can remove the same instance that loadRecommendData registers.
	 */
	private val recSwitchListener: () -> Unit = { loadRecommendData() }

	/**
	 * Shows and loads the teacher row only while personalized recommendations are enabled, and
	 * hides it otherwise. The registered switch listener calls this method again, so a later
	 * toggle re-runs both branches.
	 */
	private fun loadRecommendData() {
		if (PersonalizedRecHelper.isEnabled()) {
			dataBindingView.recommendTeacherView.visibility = View.VISIBLE
			loadRecommendTeachers()
		} else {
			dataBindingView.recommendTeacherView.visibility = View.GONE
		}

		PersonalizedRecHelper.addSwitchListener(recSwitchListener)
	}

	/**
	 * Loads view-model data, ads and recommendations. It is called from initData, from
	 * pull-to-refresh and from the offline retry button.
	 */
	private fun refreshData() {
		homepageViewModel?.refresh()
		loadAdvertiseData()
		loadRecommendData()
	}

	override fun getLayoutResId(): Int {
		return R.layout.junior_global_home_fragment_main
	}

	override fun initData(): Boolean {
		dataBindingView.lifecycleOwner = this
		// Queries added to this builder wait until onResume calls start(). Its finish callback is
		// the routine half of the overlay-hiding check mirrored in observeViewModels.
		routineSessionBuilder = QueryRoutineSession.Companion.Builder(object : CoroutineQueryListener {
			override fun onQueryFinish() {
				homepageViewModel?.onRoutineQueryFinished()
				routineReady = true
				if (topCardLoaded && dataBindingView.loadingLayout.visibility == View.VISIBLE) {
					dataBindingView.loadingLayout.visibility = View.GONE
					dataBindingView.loadingAnimView.stopLoading()
					showAppointGuide()
				}
			}
		}).setAsync(true).setMaxTaskCount(10)

		// A missing activity counts as offline, so the first refreshContent shows the empty
		// prompt.
		networkConnected = mActivity != null && com.obvalia.network.Util.isNetworkAvailable(mActivity)
		accountProfile = CustomerAccountProfile.getInstance()
		topCardViewModel = RendaVelViewModel.obtain(BaseApp.instance(), this, HomepageTopCardViewModel::class.java)
		homepageViewModel = RendaVelViewModel.obtain(BaseApp.instance(), activity!!, HomepageViewModel::class.java)
		observeViewModels()
		refreshData()

		// The header entry is hidden for users that InterStudentHelper reports as inter students.
		dataBindingView.headerView.setEntryVisible(!InterStudentHelper.isInterStudent())

		FloatingFeedbackManager.attach(activity)
		homepageViewModel?.preload(context)
		return true
	}

	override fun initViews() {
		UMAnalyticsHelper.reportEvent(mActivity, "Home_Kid_Page", "页面进入")
		BadgeManager.getInstance().addListener(this)
		// Shown on every view setup and hidden only when both topCardLoaded and routineReady are
		// true, or at once when offline.
		dataBindingView.loadingLayout.visibility = View.VISIBLE
		// Posted to the header's queue rather than applied at once.
		dataBindingView.headerView.post { dataBindingView.headerView.setTransparentStyle(true) }
		// The award dot is shown until onAwardMedalClick stores true under this key;
		// hasNewAwardBadge can turn it back on.
		dataBindingView.headerView.setAwardDotVisible(!SPUtil.getBoolean("junior_homepage_badge_prompt", false))

		dataBindingView.headerView.setMedalClick(View.OnClickListener { onAwardMedalClick() })

		dataBindingView.refreshLayout.setOnRefreshListener{ onRefreshLayout(it) }
		accountProfile?.addUpdateListener(this)

		// Auto-play stays off until showBanners knows how many banners there are.
		dataBindingView.bannerView.stopAutoPlay()
		dataBindingView.bannerView.setOption(ShadowedBannerView.BannerOption(375, 320))
		listenNearSchedule()
		checkTrialApplyAndPoster()
		checkOpenMarket()

		// Study-diary share check runs only for users who are not inter students.
		if (!InterStudentHelper.isInterStudent()) {
			checkStudyDiaryShare()
		}

		// Tags crash reports with the account id; onProfileUpdated repeats this whenever the
		// profile changes.
		accountProfile?.apply {
			CrashReport.setUserId(id().toString())
		}
	}

	fun getPosterList(): ObservableArrayList<Poster> { return posters  }

	/**
	 * The refresh spinner is stopped by the appointmentData observer, not here.
	 */
	private fun onRefreshLayout(it: RefreshLayout) {
		refreshContent()
		refreshData()
	}

	/**
	 * When shown, content refreshes only if more than 10 s passed since the last visible refresh:
	 * shown at 0 s it refreshes, at 8 s it skips, at 12 s it refreshes again. A page-view event is
	 * also sent. When hidden, a stay event carrying the time since resumeTime is sent, unless the
	 * fragment was never shown.
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (userVisibleHint) {
			if (firstVisible) {
				firstVisible = false
			}
			val curTime = System.currentTimeMillis()
			if (curTime - lastVisibleRefreshTime > 10 * 1000) {
				refreshContent()
				lastVisibleRefreshTime = curTime
			}
			resumeTime = System.currentTimeMillis()
			UMAnalyticsHelper.trackElement(
				context,
				false,
				1,
				Util.trackParams("refer_url", "unknown", "client_ts", 0),
				pageViewTrackId
			)
		} else {
			if (firstVisible) {
				return
			}

			UMAnalyticsHelper.trackElement(
				context,
				false,
				7,
				Util.trackParams(
					"refer_url",
					"unknown",
					"client_ts",
					System.currentTimeMillis() - resumeTime
				),
				pageStayTrackId
			)
		}
	}

	/**
	 * Reacts only to request code 110 with RESULT_OK and a non-zero starCount. The dialog is
	 * posted through a Handler so it opens after this callback returns.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (Activity.RESULT_OK == resultCode && requestCode == 110 && mActivity != null && data != null
			&& data.getIntExtra("starCount", 0) != 0
		) {
			Handler().post {
				showStarCoinDialog(data)
			}

		}

	}

	/**
	 * Queued in PopupManager under id 301. The router result is cast with as?, so a service of
	 * another type shows nothing; dismiss is called when the star dialog reports back.
	 */
	private fun showStarCoinDialog(data: Intent) {
		PopupManager.instance().addPopup(301)
		{ activity, dismiss ->
			ARouter.getInstance()
				.build("/junior_afterclass/service/show_class_room_star")
				.navigation().apply {
					(this as? ClassRoomStarDialogService)?.showClassRoomStar(
						activity,
						data.getIntExtra("starCount", 0)
					)
					{ dismiss.onDismiss() }
				}
		}
	}

	/**
	 * Online, this refreshes the top card, the routine query and the award badge, and removes the
	 * empty prompt if it is attached. Offline, it stops the overlay and creates the prompt once.
	 * The retry button re-reads network state and reruns both refreshes. The indexOfChild checks
	 * keep repeated calls from adding or removing the prompt twice.
	 */
	private fun refreshContent() {
		if (networkConnected) {
			topCardViewModel?.refreshTopCard()
			runRoutineQuery()
			hasNewAwardBadge()
			if (emptyPrompt != null && dataBindingView.rootLayout.indexOfChild(emptyPrompt?.promptView()) != -1) {
				dataBindingView.rootLayout.removeView(emptyPrompt?.promptView())
			}
		} else {
			dataBindingView.loadingLayout.visibility = View.GONE
			dataBindingView.loadingAnimView.stopLoading()

			if (emptyPrompt == null) {
				emptyPrompt = JuniorHomePageEmptyPrompt(mActivity, dataBindingView.rootLayout)
				val retryBtn = emptyPrompt?.retryButton()
				retryBtn?.setOnClickListener {
					networkConnected = com.obvalia.network.Util.isNetworkAvailable(mActivity)
					refreshContent()
					refreshData()
				}
			}
			emptyPrompt?.promptView().apply {
				if (this != null && dataBindingView.rootLayout.indexOfChild(this) == -1) {
					dataBindingView.rootLayout.addView(this)
				}
			}
		}
	}

	/**
	 * Appointment changes re-run only the routine query. RefreshHomePage is throttled to once
	 * every 30 s, so events at 0 s and 20 s give one refresh and one at 31 s gives another.
	 */
	override fun onEventMainThread(event: Event) {
		super.onEventMainThread(event)
		if (AppointmentEventType.kCancelAppointment == event.type()
			|| AppointmentEventType.kScheduleApplySuccess == event.type()
			|| AppointmentEventType.kRefreshAppointment == event.type()
		) {
			runRoutineQuery()
		}
		else if (ChatEventType.kTotalUnreadMsgCountUpdate == event.type()) {
			dataBindingView.headerView.setUnreadCount(ChatManager.instance().totalUnreadCount())
		} else if (HomePageEventType.RefreshHomePage == event.type()) {
			val curTime = System.currentTimeMillis()
			if (curTime - lastRefreshTime > 30L * 1000) {
				refreshContent()
				lastRefreshTime = curTime
			}
		} else if (HomePageEventType.ScrollHome == event.type()) {
			// Any data other than "up" scrolls back to the top; "up" scrolls to 200 dp.
			if ("up" == event.data()) {
				dataBindingView.scrollView.scrollTo(
					0,
					AutoSizeUtils.dp2px(activity, 200f)
				)
			} else {
				dataBindingView.scrollView.scrollTo(0, 0)
			}
		} else if (event.type() === ChangeIconHelper.ChangeIconState.kGetResourceSuccess) {
			dataBindingView.topCardView.refreshIcon()
		}
	}

	/**
	 * Works only while the fragment is visible. refreshContent runs before start(), so its routine
	 * query joins the pending session. Clearing the builder afterwards makes this start a one-time
	 * step; later runRoutineQuery calls start queries directly.
	 */
	override fun onResume() {
		super.onResume()
		if (userVisibleHint) {
			OnlineConfig.instance().refresh()
			CustomerAccountProfile.getInstance().reload()
			refreshContent()
			routineSessionBuilder?.start()
			routineSessionBuilder = null
			resumeTime = System.currentTimeMillis()
			UMAnalyticsHelper.trackElement(
				context,
				false,
				1,
				Util.trackParams("refer_url", "unknown", "client_ts", 0),
				pageViewTrackId
			)
		}
	}

	/**
	 * Sends the stay duration only for a visible fragment, pairing with the page-view event sent
	 * in onResume.
	 */
	override fun onPause() {
		super.onPause()
		if (userVisibleHint) {
			UMAnalyticsHelper.trackElement(
				context,
				false,
				7,
				Util.trackParams(
					"refer_url",
					"unknown",
					"client_ts",
					System.currentTimeMillis() - resumeTime
				),
				pageStayTrackId
			)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// This releases the listeners registered in initViews, the account profile listener and
		// the recommendation switch listener.
		PushMessageHandler.unregister(this)
		accountProfile?.removeUpdateListener(this)
		BadgeManager.getInstance().removeListener(this)
		PersonalizedRecHelper.removeSwitchListener(recSwitchListener)
	}

	/**
	 * Refreshes the crash-report user id and rebinds the header from the updated profile.
	 */
	override fun onProfileUpdated() {
		accountProfile?.apply {
			CrashReport.setUserId(id().toString())
		}
		bindUserInfo()
	}

	/**
	 * An intercepted event queues the inner add-star dialog under popup id 301. Otherwise the
	 * profile is refreshed first. Then popuptype 1 opens the star-coin jar dialog route with the
	 * event's amount, cn, reason and voice fields, and any other type queues the inner star-coin
	 * dialog.
	 */
	override fun onCallSessionAddStar(intercepted: Boolean, data: JSONObject) {
		if (intercepted) {
			PopupManager.instance().showPopup(false, 301)
			{ _, dismiss ->
				getHostActivity()?.let {
					(ARouter.getInstance().build("/junior_star_coin/my_starcoin/dialog/inner")
						.navigation() as? StarCoinService)?.showInnerAddStarDialog(it, data)
					{ dismiss.onDismiss() }
				}
			}
		} else {
			val profileService = ARouter.getInstance().build("/app_common/service/profile")
				.navigation() as ProfileService

			profileService.refreshProfile()

			if (data.optInt("popuptype") == 1) {
				val param = Param().apply {
					put("method", "StarCoinJar")
					put("coinamount", data.optInt("coinamount"))
					put("cn", data.optInt("cn"))
					put("reason", data.optString("reason"))
					put("voiceurl", data.optString("voiceurl"))
				}

				RouterConstants.openRoute(activity, "/junior_star_coin/my_starcoin/dialog", param)
			} else {
				PopupManager.instance().showPopup(false, 301)
				{ _, dismiss ->
					getHostActivity()?.let {
						(ARouter.getInstance().build("/junior_star_coin/my_starcoin/dialog/inner")
							.navigation() as StarCoinService).showInnerStarCoinDialog(it, data)
						{ dismiss.onDismiss() }
					}
				}
			}
		}
	}

	/**
	 * The nickname goes through postValue, and the nickName observer puts it into the header.
	 * Tapping the avatar sends visitors to login and other users to the account info screen.
	 */
	private fun bindUserInfo() {
		topCardViewModel?.nickNameData()?.apply {
			postValue(accountProfile?.nickName())
		}

		dataBindingView.headerView.setUnreadCount(ChatManager.instance().totalUnreadCount())
		dataBindingView.headerView.setAvatar(AccountHelper.instance().avatar()) {
			UMAnalyticsHelper.reportEvent(mActivity, "Home_Kid_Page", "点击学生头像进入修改资料页面")
			UMAnalyticsHelper.trackElement(
				context,
				false,
				2,
				Util.trackParams(),
				"1.2_Homepage_page.2_Default_area.2_A512434_ele"
			)
			if (AccountHelper.instance().isVisitor()) {
				BaseAppHelper.login(mActivity)
			} else {
				ARouter.getInstance().build("/junior_setting/junior/account/info")
					.navigation()
			}
		}
	}

	private fun observeViewModels() {
		// Gives the layout binding the same appointment LiveData that the observer below also
		// handles.
		dataBindingView.setAppointmentData(homepageViewModel?.appointmentData())

		topCardViewModel?.apply {
			nickNameData()?.observe(this@GlobalJuniorHomeFragment, Observer {
					dataBindingView.headerView.setNickName(it)
				})
			// A null top card falls back to TopCardData.default, so the card always gets data and
			// topCardLoaded is still set.
			topCardData()?.observe(
				this@GlobalJuniorHomeFragment,
				Observer<TopCardData?> {
					it?.apply {
						dataBindingView.topCardView.setTopCardData(this)
					}?:apply {
						dataBindingView.topCardView.setTopCardData(TopCardData.default)
					}

					topCardLoaded = true

					if (routineReady && dataBindingView.loadingLayout.visibility == View.VISIBLE) {
						dataBindingView.loadingLayout.visibility = View.GONE
						dataBindingView.loadingAnimView.stopLoading()
						showAppointGuide()
					}
				})
		}

		homepageViewModel?.apply {
			// An empty or null route hides the trial button. A non-empty route shows it and opens
			// that route when tapped.
			trialApplyRoute()?.observe(this@GlobalJuniorHomeFragment, Observer { route ->
				if (!TextUtils.isEmpty(route)) {
					dataBindingView.trialApplyButton.visibility = View.VISIBLE
					dataBindingView.trialApplyButton.setOnClickListener {
						RouterConstants.openRoute(this@GlobalJuniorHomeFragment.activity, route, Param())
						UMAnalyticsHelper.reportEvent(this@GlobalJuniorHomeFragment.activity, "Home_Kid_Page", "首页点击申请试听")
						UMAnalyticsHelper.trackElement(
							this@GlobalJuniorHomeFragment.context,
							false,
							2,
							Util.trackParams(),
							"1.2_Homepage_page.2_Default_area.2_A512743_ele"
						)
					}
				} else {
					dataBindingView.trialApplyButton.visibility = View.GONE
				}
			})

			// Appointment data also ends pull-to-refresh, so the spinner stops when this LiveData
			// emits again.
			appointmentData()?.observe(
				this@GlobalJuniorHomeFragment,
				Observer<AppointmentAndCourseData> {
					dataBindingView.appointmentCardView.bind(
						it.isOfficialStudent,
						it.trialCardData,
						it.isCache
					)
					dataBindingView.appointmentLayout.visibility = View.VISIBLE
					dataBindingView.refreshLayout.finishRefresh()
				})
		}

		// The header becomes opaque once the scroll offset reaches 220 dp. If dp2px gives 660 px,
		// t = 659 keeps it transparent and t = 660 makes it opaque. The check is skipped while no
		// banner is visible, since updateTopPadding has already made the header opaque.
		dataBindingView.scrollView.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
			override fun onScrollChanged(
				scrollView: ObservableScrollView?,
				input: Boolean,
				l: Int,
				t: Int,
				oldl: Int,
				oldt: Int
			) {
				if (dataBindingView.bannerView.visibility != View.VISIBLE) {
					return
				}

				if (t >= AutoSizeUtils.dp2px(context, 220f)) {
					dataBindingView.headerView.setTransparentStyle(false)
				} else {
					dataBindingView.headerView.setTransparentStyle(true)
				}
			}

			override fun onScrollStopped(scrollView: ObservableScrollView?, y: Int) {
				Log.e("GlobalJuniorHomeFra1", y.toString())
			}
		})
	}

	/**
	 * Hides the dot and stores the flag that keeps it hidden on the next start, then opens the
	 * badge center.
	 */
	private fun onAwardMedalClick() {
		UMAnalyticsHelper.reportEvent(mActivity, "Home_Kid_Page", "首页奖状点击")
		UMAnalyticsHelper.trackElement(
			context,
			false,
			2,
			Util.trackParams(),
			"1.2_Homepage_page.2_Default_area.2_A608468_ele"
		)
		dataBindingView.headerView.setAwardDotVisible(false)
		SPUtil.putBoolean("junior_homepage_badge_prompt", true)

		ARouter.getInstance().build("/badge/junior/center").navigation()
	}

	/**
	 * Can only turn the award dot on, and only when the response has ent.hasnew set to true. A
	 * failed or negative reply leaves the dot as it was.
	 */
	private fun hasNewAwardBadge() {
		HttpTaskBuilder("/kidapi/kidachievement/achievement/hasnew")
			.addParam("stuid", AccountImpl.instance().userId())
			.bindLifecycle(this)
			.setListener { task ->
				if (task.result.succeeded && task.result.data.optJSONObject("ent")?.optBoolean("hasnew") == true) {
					dataBindingView.headerView.setAwardDotVisible(true)
				}
			}.execute()
	}

	/**
	 * Callbacks without an activity or with a zero start time are dropped. Otherwise, if the view
	 * model approves the lesson, an enter-classroom popup is queued under id 200.
	 */
	private fun listenNearSchedule() {
		ScheduleNearOperation.checkNearSchedule(activity) { lessonId, courseId, startTime, courseType, kid ->
			if (mActivity == null) {
				return@checkNearSchedule
			}

			if (startTime == 0L) {
				return@checkNearSchedule
			}

			homepageViewModel?.checkLessonToEnter(lessonId) {
				UMAnalyticsHelper.reportEvent(getHostActivity(), "Home_Kid_Page", "进入教室弹框弹出")
				PopupManager.instance().showPopup(false, 200) { act, dismiss ->
					EnterClassroomDlg.show(
						act,
						startTime * 1000
					) { enter ->
						if (enter) {
							UMAnalyticsHelper.reportEvent(act, "Home_Kid_Page", "进入教室弹框点击进入")
							// Voice courses first fetch the lesson detail, then enter the
							// classroom with kid, rewid and roomid from ent.data, each defaulting
							// to 0. A failed fetch dismisses the popup. Other course types open
							// the classroom builder route with the lesson id and the course type
							// value.
							if (courseType === CourseType.kVoiceCourse) {
								HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
									.addParam("lessonid", lessonId)
									.addParam("kid", kid)
									.bindLifecycle(this@GlobalJuniorHomeFragment)
									.setListener { task ->
										if (task.result.succeeded) {
											val hostActivity = getHostActivity()
											hostActivity?.let {
												val data = task.result.data?.optJSONObject("ent")?.optJSONObject("data")

												(ARouter.getInstance().build("/classroom/service/classroom").navigation() as ClassRoomService).enterClassRoom(
													hostActivity,
													courseId,
													data?.optLong("kid") ?: 0L,
													data?.optLong("rewid") ?: 0L,
													0L,
													lessonId,
													data?.optLong("roomid") ?: 0L,
													false
												)
											}
										} else {
											dismiss.onDismiss()
										}
									}.execute()
							} else {
								val param = Param()
								param.put("lessonId", lessonId)
								param.put("courseType", courseType.value())
								RouterConstants.openRoute(
									act,
									"/classroom/service/classroom/builder",
									param
								)
							}
						} else {
							UMAnalyticsHelper.reportEvent(act, "Home_Kid_Page", "进入教室弹框关闭")
							dismiss.onDismiss()
						}
					}
				}
			}
		}
	}

	private fun checkOpenMarket() {
		// 累加自增的login_times的值等于20次，50次，100次时，弹出打开市场去评论
		var loginTimes = SPUtil.getInt("login_times", 0)
		loginTimes++
		SPUtil.putInt("login_times", loginTimes)

		if (loginTimes == 20 || loginTimes == 50 || loginTimes == 100) {
			PopupManager.instance()
				.addPopup(501) { activity, dismiss ->
					showLoveDialogDelayed(500L, null, SimpleAlert.OnSimpleAlert { status ->
						if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
							UMAnalyticsHelper.reportAppEvent(
								"Open_Market",
								"儿童首页打开市场去评论"
							)
							AndroidPlatformUtil.openAppMarket(activity)
						} else
							dismiss.onDismiss()
					})
				}
		}
	}

	private fun checkStudyDiaryShare() {
		val checkStudyDiaryShareService =
			ARouter.getInstance().build("/junior_afterclass/service/CheckStudyDiaryShare").navigation()
				as? CheckStudyDiaryShareService
		checkStudyDiaryShareService?.checkShare()
	}

	/**
	 * If a free trial application is needed, queues popup 201 that opens the returned URL, or an
	 * empty route when it is null. It then lets the ad service check the home_page_jump poster.
	 */
	private fun checkTrialApplyAndPoster() {
		ConsumptionLevelOperation.checkNeedApplyOfficialFreeTrial(
			activity,
			object : ConsumptionLevelOperation.OnCheckNeedApplyOfficialFreeTrial {
				override fun needApplyOfficialTrial(need: Boolean, url: String?) {
					if (need) {
						PopupManager.instance().addPopup(201) { act, _ ->
							RouterConstants.openRoute(act, url ?: "", Param())
						}
					}
				}
			})

		val adService = ARouter.getInstance().build("/advertise/service/getposter")
			.navigation() as? AdvertiseService
		adService?.checkJumpPoster("home_page_jump")
	}

	/**
	 * Every callback checks for a host activity and isDestroy, since results can arrive after the
	 * fragment is gone. Passing routineSessionBuilder lets the poster queries join the pending
	 * session before the first resume; afterwards it is null. If the request fails, the banner,
	 * course and single-ad views are hidden and the top padding is added.
	 */
	private fun loadAdvertiseData(){
		courseAds.clear()

		val adService = ARouter.getInstance().build("/advertise/service/getposter")
			.navigation() as? AdvertiseService

		adService?.apply {
			getPosters(routineSessionBuilder, arrayListOf(100, 101, 1001, 102), { adType, dataList ->
				if (getHostActivity() == null || isDestroy()) {
					return@getPosters
				}
				when (adType) {
					100 -> showBanners(dataList)
					// Types 101 and 1001 both append to courseAds; if 101 returns 2 posters and
					// 1001 returns 1, the course view shows 3.
					101, 1001 -> showCourseAds(dataList)
					102 -> {
						showSingleAd(dataList)
					}
					else -> {
						LogEx.info("未知类型")
					}
				}
				}
				, {
					if (getHostActivity() == null || isDestroy()) {
						return@getPosters
					}
					dataBindingView.bannerView.visibility = View.GONE
					dataBindingView.courseAdView.visibility = View.GONE
					dataBindingView.singleAdView.visibility = View.GONE
					updateTopPadding(false)
				})
		}

		adService?.apply {
			// Position 100 feeds the four-column entrance grid; position 103 below feeds the
			// bottom notice view. A failure hides the matching view.
			getPostersByPosition(100, {
				if (getHostActivity() == null || isDestroy()) {
					return@getPostersByPosition
				}

				showGridAds(it)
			}) {
				if (getHostActivity() == null || isDestroy()) {
					return@getPostersByPosition
				}

				dataBindingView.entranceRecyclerView.visibility = View.GONE
			}
		}

		adService?.apply {
			getPostersByPosition(103, {
				if (getHostActivity() == null || isDestroy()) {
					return@getPostersByPosition
				}

				(dataBindingView.bottomAdView as ImportantNoticeView).setData(it)
			}) {
				if (getHostActivity() == null || isDestroy()) {
					return@getPostersByPosition
				}

				dataBindingView.bottomAdView.visibility = View.GONE
			}
		}
	}

	/**
	 * The view model's query joins the pending session when one exists and otherwise starts at
	 * once. A null query does nothing.
	 */
	private fun runRoutineQuery() {
		homepageViewModel?.createRoutineQuery()?.apply {
			routineSessionBuilder?.addQuery(this) ?: run {
				start()
			}
		}
	}

	/**
	 * An empty result or a failure hides the teacher row. A successful result is ignored when
	 * there is no host activity.
	 */
	private fun loadRecommendTeachers() {
		RecommendTeacherOperation.getRecommendTeachers(
			activity,
			object : RecommendTeacherOperation.OnGetRecommendTeachers {
				override fun onSuccess(teachers: ArrayList<ServicerProfile>) {
					if (getHostActivity() == null) {
						return
					}

					if (teachers.isEmpty()) {
						dataBindingView.recommendTeacherView.visibility = View.GONE
					} else {
						dataBindingView.recommendTeacherView.visibility = View.VISIBLE
						(dataBindingView.recommendTeacherView as HomepagerRecTeacherView).setTeachers(teachers)
					}
				}

				override fun onFailure(reason: String?) {
					dataBindingView.recommendTeacherView.visibility = View.GONE
				}
			})
	}

	/**
	 * No posters hide the banner and add 80 dp of top padding. Click and show handlers get a link
	 * for reports: a route containing "http" is cut at its first "http" and URL-decoded when it
	 * contains "/web". Otherwise type 1 uses linkUrl, type 3 the mini-app URL, and other types an
	 * empty string.
	 */
	private fun showBanners(data: ArrayList<Poster>) {
		val banners = ArrayList<Banner>()
		for (i in 0..data.size - 1) {
			banners.add(Banner(data[i].imageUrl, data[i].route))
		}

		if (banners.isEmpty()) {
			dataBindingView.bannerView.visibility = View.GONE
			updateTopPadding(false)
		} else {
			dataBindingView.bannerView.visibility = View.VISIBLE
			updateTopPadding(true)

			dataBindingView.bannerView.setBannerViewItemClick {
				// A 1-based position for tracking: the first banner reports 1.
				val curPos = banners.indexOf(it) + 1

				var rawLink =
					if (!it.routeUrl().isNullOrEmpty() && it.routeUrl().contains("http")) {
						val orgLink = it.routeUrl()
						val index = orgLink.indexOf("http")
						var urlActual = orgLink.substring(index)
						if (orgLink.contains("/web")) {
							try {
								urlActual = URLDecoder.decode(urlActual, "utf-8")
							} catch (e: UnsupportedEncodingException) {
								e.printStackTrace()
							}
						}
						urlActual
					} else {
						if (it.type == 1) {
							it.linkUrl()
						} else if(it.type == 3) {
							it.miniApp().newUrl
						} else {
							""
						}
					}

				UMAnalyticsHelper.trackElement(
					context,
					false,
					2,
					Util.trackParams("banner_order", curPos),
					"1.2_Homepage_page.2_Default_area.2_A512806_ele"
				)
				val trackLink = UrlUtils.simplify(rawLink)
				UMAnalyticsHelper.reportEvent(
					mActivity,
					"Touch_Users",
					String.format(Locale.getDefault(), "BNR-%d-%s-点击", curPos, if (!trackLink.isNullOrEmpty()) trackLink else it.routeUrl())
				)
			}

			dataBindingView.bannerView.setBannerViewShow {
				// The shown index is checked against the list and turned 1-based, so index 0
				// reports as BNR-1.
				if (it >= 0 && banners.size > it) {
					val curPos = it + 1
					val curSha = banners[it]

					val orgLink = curSha.routeUrl()
					var rawLink =
						if (!orgLink.isNullOrEmpty() && orgLink.contains("http")) {
							val index = orgLink.indexOf("http")
							var urlActual = orgLink.substring(index)
							if (orgLink.contains("/web")) {
								try {
									urlActual = URLDecoder.decode(urlActual, "utf-8")
								} catch (e: UnsupportedEncodingException) {
									e.printStackTrace()
								}
							}
							urlActual
						} else {
							if (curSha.type() == 1) {
								curSha.linkUrl()
							} else if(curSha.type() == 3) {
								curSha.miniApp().newUrl
							} else {
								""
							}
						}

					val trackLink = UrlUtils.simplify(rawLink)
					UMAnalyticsHelper.reportEvent(
						mActivity,
						"Touch_Users",
						String.format(Locale.getDefault(), "BNR-%d-%s-展示", curPos, if (!trackLink.isNullOrEmpty()) trackLink else orgLink)
					)
				}
			}

			// A single banner does not auto-play.
			if (banners.size <= 1) {
				dataBindingView.bannerView.stopAutoPlay()
			} else {
				dataBindingView.bannerView.startAutoPlay()
			}
			dataBindingView.bannerView.setBanners(banners, 1, 280)
		}
	}

	/**
	 * Appends rather than replaces, relying on loadAdvertiseData clearing courseAds first.
	 */
	private fun showCourseAds(data : ArrayList<Poster>) {
		if (!data.isEmpty()) {
			courseAds.addAll(data)
		}

		if (courseAds.isEmpty()) {
			dataBindingView.courseAdView.visibility = View.GONE
		} else {
			dataBindingView.courseAdView.visibility = View.VISIBLE
			dataBindingView.courseAdView.setCourseAds(courseAds)
		}
	}

	/**
	 * Only the first poster is shown; tapping it opens that poster's route.
	 */
	private fun showSingleAd(data: ArrayList<Poster>) {
		if (!data.isEmpty()) {
			val item = data[0]
			dataBindingView.singleAdView.visibility = View.VISIBLE

			(dataBindingView.singleAdView as HomepageSingleAdView).setPoster(item.mediaUrl(), item.imageUrl,{
				RouterConstants.openRoute(activity, item.route, Param())
			}, true)
		} else {
			dataBindingView.singleAdView.visibility = View.GONE
		}
	}

	/**
	 * The adapter is built over the shared posters list, which is then refilled with the new data.
	 * The first four positions get their own tracking ids, and later ones get none. Only routes
	 * containing "/web?url=" are URL-decoded here, which is narrower than the "/web" check for
	 * banners.
	 */
	private fun showGridAds(data : ArrayList<Poster>) {
		dataBindingView.entranceRecyclerView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
		dataBindingView.entranceRecyclerView.setLayoutManager(
			GridLayoutManager(
				mActivity,
				4,
				GridLayoutManager.VERTICAL,
				false
			)
		)

		dataBindingView.entranceRecyclerView.adapter =
			TabBannerAdapter(
				mActivity!!,
				posters,
				object : ItemClickPresenter<Poster> {
					override fun onItemClick(
						v: View,
						item: Poster
					) {
						// indexOf returns the first equal item, so duplicate posters share a
						// position.
						val trackId = when (getPosterList().indexOf(item)) {
							0 -> "1.2_Homepage_page.2_Default_area.2_A514785_ele"
							1 -> "1.2_Homepage_page.2_Default_area.2_A514786_ele"
							2 -> "1.2_Homepage_page.2_Default_area.2_A514787_ele"
							3 -> "1.2_Homepage_page.2_Default_area.2_A514788_ele"
							else -> null
						}

						trackId?.apply {
							UMAnalyticsHelper.trackElement(
								context,
								false,
								2,
								Util.trackParams(),
								this
							)
						}

						var rawLink =
							if (!item.route.isNullOrEmpty() && item.route
									.contains("http")
							) {
								val orgLink = item.route
								val index = orgLink.indexOf("http")
								var urlActual = orgLink.substring(index)
								if (orgLink.contains("/web?url=")) {
									try {
										urlActual = URLDecoder.decode(urlActual, "utf-8")
									} catch (e: UnsupportedEncodingException) {
										e.printStackTrace()
									}
								}
								urlActual
							} else {
								""
							}

						val trackLink = UrlUtils.simplify(rawLink)
						UMAnalyticsHelper.reportEvent(
							activity,
							"Touch_Users",
							String.format(Locale.getDefault(), "H-ENT-%d-%s-点击", getPosterList().indexOf(item) + 1, if (!trackLink.isNullOrEmpty()) trackLink else item.route)
						)

						RouterConstants.openRoute(
							getHostActivity(),
							item.route
						)
					}
				})
		posters.clear()
		posters.addAll(data)
	}

	/**
	 * Null once the fragment is detached; callbacks use it to skip UI work.
	 */
	private fun getHostActivity() : FragmentActivity? {
		return mActivity
	}

	/**
	 * Queues the appointment guide under popup id 305 only when MainSPConstants allows it. The
	 * root layout's bottom edge is passed to position it, and the guide dismisses the popup when
	 * it finishes.
	 */
	private fun showAppointGuide() {
		if (!MainSPConstants.needShowAppointGuide()) {
			return
		}

		PopupManager.instance().showPopup(true, 305) { _, dismiss ->
			this@GlobalJuniorHomeFragment.activity?.apply {
				GlobalApointGuideView.show(this, dataBindingView.rootLayout.bottom) {
					dismiss.onDismiss()
				}
			}
		}
	}

	/**
	 * Without a banner the content gets 80 dp of top padding and an opaque header. With a banner
	 * the padding is zero and the header style is left to the scroll listener.
	 */
	private fun updateTopPadding(hasBanner: Boolean) {
		dataBindingView.scrollView.setPadding(0, if (hasBanner) 0 else AutoSizeUtils.dp2px(context, 80f), 0, 0)
		if (!hasBanner) {
			dataBindingView.headerView.setTransparentStyle(false)
		}
	}

	/**
	 * The cancel label depends on comment: "later" text when it is null, "complain" text when it
	 * is set. The alert is posted to the main looper after the given delay.
	 */
	private fun showLoveDialogDelayed(
		delay: Long,
		comment: MemberInfo?,
		alertCallback: SimpleAlert.OnSimpleAlert?
	) {
		val cancelStr = if (comment == null) {
			getString(R.string.love_rendavel_later)
		} else {
			getString(R.string.love_rendavel_complain)
		}

		Handler(Looper.getMainLooper()).postDelayed({
			showLoveAlert(cancelStr,
				comment,
				alertCallback)
		},
			delay)
	}

	private fun showLoveAlert(
		cancelStr: String,
		comment: MemberInfo?,
		alertCallback: SimpleAlert.OnSimpleAlert?
	) {
		// Skips the alert if the activity went away during the delay.
		val activity = mActivity ?: return

		// Used only when the caller passes no callback. Confirm opens the app market, and cancel
		// opens a chat built from comment when one is given.
		val callback = alertCallback ?: SimpleAlert.OnSimpleAlert{ simpleAlertStatus ->
			if (simpleAlertStatus == SimpleAlert.SimpleAlertStatus.kConfirm) {
				UMAnalyticsHelper.reportAppEvent(
					"Open_Market",
					"儿童首页打开市场去评论"
				)
				AndroidPlatformUtil.openAppMarket(activity)
			} else if (simpleAlertStatus == SimpleAlert.SimpleAlertStatus.kCancel) {
				if (comment != null) {
					ARouter.getInstance().build("/message/activity/chat")
						.withSerializable("chat_info", ChatManager.instance().chatInfo(comment))
						.navigation()
				}
			}
		}

		SimpleAlert.Builder(activity)
			.setTitle(
				getString(
					R.string.love_rendavel,
					activity.applicationInfo.loadLabel(activity.packageManager)
						.toString()
				)
			)
			.setMessage(
				getString(R.string.love_rendavel_comment)
			)
			.setCancelText(cancelStr)
			.setOnSimpleAlert(callback)
			.show()
	}
}
