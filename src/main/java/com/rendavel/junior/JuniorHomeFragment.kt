/*
 * Obtains the two view models in initData and wires their live data to the binding and the cards
 * in initViews. loadData, pull-to-refresh and the prompt's retry button all go through
 * refreshData. refreshData needs an attached activity. Offline, it shows the empty prompt and only
 * ends the refresh. Online, it removes the prompt, sets the nickname, starts the view models'
 * requests, and checks for a near lesson and for a free-trial offer. Its dialogs, the
 * enter-classroom one and the stars one, are queued through PopupManager. EnterLessonListener
 * serves the lesson card's enter button.
 */
package com.rendavel.junior

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomStarDialogService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.JuniorHomeFragmentMainBinding
import com.rendavel.junior.model.ClassRoomOption
import com.rendavel.junior.model.TopCardData
import com.rendavel.junior.operation.ConsumptionLevelOperation
import com.rendavel.junior.operation.ScheduleNearOperation
import com.rendavel.junior.view.AppointmentCardBigView
import com.rendavel.junior.viewmodel.HomepageTopCardViewModel
import com.rendavel.junior.viewmodel.HomepageViewModel

/**
 * The kid's home page (default style): the top card, the booked lessons and courses, and the
 * recommended students and cartoons, refreshed by pulling down. Without network it shows the
 * empty prompt with a retry button. A lesson about to start offers to enter the classroom, and a
 * kid due for a free trial is offered to apply.
 */
@Route(path = "/junior/fragment/home")
class JuniorHomeFragment : BaseFragment<JuniorHomeFragmentMainBinding>() {

    private var homepageViewModel: HomepageViewModel? = null
    private var topCardViewModel: HomepageTopCardViewModel? = null
    private var emptyPrompt: JuniorHomePageEmptyPrompt? = null

    override fun getLayoutResId(): Int {
        return R.layout.junior_home_fragment_main
    }

    override fun getNavBar(): View? {
        return dataBindingView.clNavBar
    }

    override fun initData(): Boolean {
        val application = requireActivity().application
        // Both view models are obtained with this fragment as owner. Every later use goes through
        // ?., so nothing is bound or fetched while either is null.
        homepageViewModel = RendaVelViewModel.obtain(application, this, HomepageViewModel::class.java, this)
        topCardViewModel = RendaVelViewModel.obtain(application, this, HomepageTopCardViewModel::class.java, this)
        return true
    }

    override fun initViews() {
        dataBindingView.lifecycleOwner = this
        dataBindingView.setAppointmentData(homepageViewModel?.appointmentAndCourseData)
        dataBindingView.setFirstGroupData(homepageViewModel?.recommendStudentsData)
        dataBindingView.setSecondGroupData(homepageViewModel?.tvData)
        dataBindingView.refreshLayout.setOnRefreshListener { refreshData() }
        dataBindingView.appointmentAndCourseCard.enterClassroomListener = EnterLessonListener(this)
        // Each new value updates both the lesson card and the trial card, and passes isCache along
        // to each.
        homepageViewModel?.appointmentAndCourseData?.observe(this) {
            dataBindingView.appointmentAndCourseCard.setAppointment(it.recentAppointment, it.isCache)
            dataBindingView.homepageTrialCard.bind(it.isOfficialStudent, it.trialCardData, it.isCache)
        }
        topCardViewModel?.nickNameData()?.observe(this) { dataBindingView.clNavBar.setNickName(it) }
        topCardViewModel?.topCardData()?.observe(this) {
            // A null top-card value falls back to TopCardData.default.
            dataBindingView.topCard.setTopCardData(it ?: TopCardData.default)
        }
    }

    override fun loadData() {
        refreshData()
    }

    private fun refreshData() {
        // With the fragment detached, nothing is refreshed and the refresh indicator is not
        // finished.
        val host = activity ?: return
        // Offline: the prompt is shown, the pull-to-refresh indicator is ended, and no request is
        // started.
        if (!com.obvalia.network.Util.isNetworkAvailable(host)) {
            showEmptyPrompt()
            dataBindingView.refreshLayout.finishRefresh()
            return
        }
        // Runs only once the prompt has been built. Removing a view that is not a child of
        // extraTagView does nothing.
        emptyPrompt?.promptView()?.let { dataBindingView.extraTagView.removeView(it) }
        // Setting the value directly makes the nickNameData observer pass the account's nickname
        // to the nav bar.
        topCardViewModel?.nickNameData()?.value = CustomerAccountProfile.getInstance().nickName()
        topCardViewModel?.refreshTopCard()
        homepageViewModel?.fetchRecommendStudents()
        homepageViewModel?.fetchRecommendTv()
        // buildLearnInfoQuery only builds the query; start sends it.
        homepageViewModel?.buildLearnInfoQuery()?.start()
        // A startTime of 0 means there is no near lesson, and a gone host activity means no dialog
        // is shown. EnterClassroomDialogCallback takes startTime in seconds.
        ScheduleNearOperation.checkNearSchedule(host) { lessonId, classId, startTime, courseType, kid ->
            if (startTime != 0L && getHostActivity() != null) {
                PopupManager.instance().showPopup(false, 200,
                    EnterClassroomDialogCallback(startTime, courseType, lessonId, kid, this, classId))
            }
        }
        ConsumptionLevelOperation.checkNeedApplyOfficialFreeTrial(this, TrialApplyCallback())
        // Ends the refresh indicator as soon as the requests are started, without waiting for
        // their results.
        dataBindingView.refreshLayout.finishRefresh()
    }

    /**
     * Back from a lesson with stars earned (request 110, "starCount" not 0): the stars dialog is
     * queued on the popups once this returns; its end lets the next popup show.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing data gives a starCount of 0, which the next check turns away.
        val starCount = data?.getIntExtra("starCount", 0) ?: 0
        if (Activity.RESULT_OK != resultCode || requestCode != 110 || starCount == 0) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            PopupManager.getInstance().addPopup(301) { act, dismiss ->
                val service = ARouter.getInstance()
                    .build("/junior_afterclass/service/show_class_room_star")
                    .navigation() as? ClassRoomStarDialogService
                // as? yields null when the route gives no ClassRoomStarDialogService. Dismissing
                // right away ends this popup without showing anything.
                if (service == null) {
                    dismiss.onDismiss()
                } else {
                    service.showClassRoomStar(act, starCount, DismissCallback(dismiss))
                }
            }
        }
    }

    private fun showEmptyPrompt() {
        // The prompt is built once and reused, and its retry button runs refreshData again.
        val prompt = emptyPrompt ?: JuniorHomePageEmptyPrompt(activity, dataBindingView.extraTagView).also {
            it.retryButton().setOnClickListener { refreshData() }
            emptyPrompt = it
        }
        // indexOfChild returns -1 only when the prompt is not yet a child. Repeated offline
        // refreshes therefore add it once; adding a view that already has a parent throws
        // IllegalStateException.
        if (dataBindingView.extraTagView.indexOfChild(prompt.promptView()) == -1) {
            dataBindingView.extraTagView.addView(prompt.promptView())
        }
    }

    /** The activity the page is shown in, or null once it is gone. */
    fun getHostActivity(): FragmentActivity? {
        val host = activity
        // A finishing activity counts as gone as well.
        return if (host == null || host.isFinishing) null else host
    }
}

/**
 * The enter button of a home's lesson card: opens the card's lesson through the classroom builder,
 * as the home's enter-classroom prompt does.
 */
class EnterLessonListener(private val home: Fragment) : AppointmentCardBigView.EnterClassroomListener {
    override fun onEnterClassroom(option: ClassRoomOption) {
        val param = Param()
        param.put("lessonId", option.mClassId)
        param.put("courseType", option.mCourseType.value())
        RouterConstants.openRoute(home.activity, "/classroom/service/classroom/builder", param)
    }
}
