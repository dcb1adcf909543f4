/*
 * Shows the user's courses and an empty-state entry for booking or a free trial. initData obtains
 * HomepageViewModel and observes three sources: course data, which fills the list, sets
 * isOfficialStudent and ends pull-to-refresh; the remaining lesson count; and the course view's
 * hasData flag. loadMyCourses separately fills or hides a course card through MyCourseOperation.
 * Whether entryLayout shows depends on both the hasData observer and the card callbacks, which
 * read and write the shared hasData and isOfficialStudent fields.
 */
package com.rendavel.junior

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.FragmentGlobalAllCourseBinding
import com.rendavel.junior.view.InteractivePictureBookCardView
import com.rendavel.junior.viewmodel.HomepageViewModel
import com.rendavel.junior.viewmodel.MyCourseOperation
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import java.util.Locale

@Route(path = "/junior/fragment/global_all_course")
class GlobalAllCourseFragment : BaseFragment<FragmentGlobalAllCourseBinding>() {

    /**
     * Taken from the latest course data. It sets the entry button text, prompt, visibility and
     * click target, and whether the study plan button shows.
     */
    private var isOfficialStudent = false

    private var hasData = false
    /**
     * The remaining lesson count. When it is zero or less, the study plan button shows a toast
     * instead of opening the plan.
     */
    private var courseCount = 0
    private var isRefreshing = false

    private var viewModel: HomepageViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_global_all_course
    }

    override fun initData(): Boolean {
        // activity!! throws if the fragment is not attached to an activity.
        viewModel = RendaVelViewModel.obtainViewModel(BaseApp.instance(), activity!!, HomepageViewModel::class.java)

        viewModel?.appointmentAndCourseData?.observe(this, { data ->
            dataBindingView.courseView.setData(data)
            isOfficialStudent = data.isOfficialStudent
            dataBindingView.studyPlanButton.visibility = if (data.isOfficialStudent) View.VISIBLE else View.GONE
            dataBindingView.refreshLayout.finishRefresh()
        })

        // Pull-to-refresh reloads the card and restarts the learn info query. The only
        // finishRefresh call is in the course data observer above.
        dataBindingView.refreshLayout.setOnRefreshListener {
            loadMyCourses()
            viewModel?.buildLearnInfoQuery()?.start()
        }

        viewModel?.fetchRemainLessonData(activity)?.observe(this, { integer ->
            courseCount = integer
        })

        dataBindingView.courseView.hasData.observe(this, {
            hasData = it

            // When there is no data, showEntry words the entry from isOfficialStudent as it stands
            // at that moment.
            if (it || isRefreshing) dataBindingView.entryLayout.visibility = View.GONE
            else showEntry()
        })

        loadMyCourses()
        return true
    }

    override fun initViews() {
        dataBindingView.studyPlanButton.setOnClickListener {
            if (courseCount > 0) {
                RouterConstants.openRoute(
                    context as? Activity,
                    "/junior_appointment/parent/studyplan"
                )
            } else RendavelToastUtils.showToast("所有课程已学习完毕，联系课程顾问为宝贝定制进阶学习计划吧~")
        }
    }

    private fun loadMyCourses() {
        MyCourseOperation.fetchMyCourse(activity, object : MyCourseOperation.OnGetMyCourse {
            override fun onEmpty() {
                dataBindingView.myCourseCard.visibility = View.GONE
                isRefreshing = false
                // Without a card, the entry appears only if the course list is also empty.
                if (!hasData) showEntry() else dataBindingView.entryLayout.visibility = View.GONE
            }

            override fun onShow(route: String, imageUrl: String, count: Int) {
                dataBindingView.myCourseCard.visibility = View.VISIBLE
                (dataBindingView.myCourseCard as InteractivePictureBookCardView).setAvatar(imageUrl)
                dataBindingView.myCourseCard.setOnClickListener {
                    if (activity != null) RouterConstants.openRoute(activity, route)
                }

                // count is inserted into the string resource and its first occurrence is colored.
                // For content "Remaining 12 lessons" and count 12, the span starts at 10 with
                // length 2. With no activity, content is empty and indexOf returns -1.
                val content = activity?.getString(
                    R.string.interactive_picture_book_card_remain, count.toString()
                ) ?: ""

                dataBindingView.myCourseCard.findViewById<TextView>(R.id.text_title).text = SpanUtils.setColor(
                    content.indexOf(count.toString()),
                    count.toString().length, content,
                    ResourcesUtils.getColor(activity,
                        R.color.c_ff5532
                    ))

                dataBindingView.entryLayout.visibility = View.GONE
            }
        })
    }

    /**
     * 展示约课入口
     */
    private fun showEntry() {
        // The views and getString calls below need an attached, live fragment.
        if (activity == null || isDestroy()) return

        dataBindingView.entryLayout.visibility = View.VISIBLE
        dataBindingView.entryButton.setText(getString(if(isOfficialStudent) R.string.appointment_schedule_now else R.string.junior_order_start_free_trial))
        dataBindingView.entryPrompt.setText(if (isOfficialStudent) R.string.junior_order_no_schedule_prompt else R.string.junior_order_unVip)
        // The button shows for official students and for users who are not inter students. A
        // non-official inter student sees only the prompt.
        dataBindingView.entryButton.visibility = if (isOfficialStudent || !InterStudentHelper.isInterStudent()) View.VISIBLE else View.GONE
        dataBindingView.entryButton.setOnClickListener {
            // Official students log a buried event and open single-class booking. Everyone else
            // opens the free-trial web page.
            if (isOfficialStudent) { // 立即约课
                UMAnalyticsHelper.reportBuriedEvent(context,
                    false,
                    2,
                    Util.buildJson("refer_url", "unknown"),
                    "1.2_A514329_page.2_Default_area.2_A514334_ele")

                activity?.let {
                    RouterConstants.navigate(it, "/junior_appointment/service/appointment/course", Param().apply {
                        put("method","singleClassAppointment")
                    })
                }
            } else {  //开始免费体验
                ARouter.getInstance().build("/webview/web/webview")
                    .withString("url", String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(), AccountImpl.getCurrentInstance().userId, 11002))
                    .navigation()
            }
        }
    }
}
