/*
 * A FrameLayout header for an appointment list: it inflates a data-bound layout, builds an HTTP
 * task whose listener records the student's remaining lesson count, and shows or hides trial,
 * reserve and course-plan sections from flags the host passes in. coursePlanVisible is shared
 * state. showBindTip and updateContent write it, and applyStyle reads it to choose between the
 * reserve and trial entrances, so the order of these calls decides what appears. Click handlers
 * report analytics events, then route to a web page or an in-app screen. remainLessonCount decides
 * whether the study plan opens or a toast is shown.
 */
package cn.obvalia.junior.appointment.header

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorSingaporeBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.toast.RendavelToastUtils

import java.util.Locale

class MathAppointmentHeaderView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), IAppointmentHeader {

    /**
     * Stays null until initView inflates the layout, so every access goes through safe calls.
     */
    private var binding: AppointmentAppointmentListHeaderJuniorSingaporeBinding? = null

    /**
     * Stays 0 until a response reports a positive count, and onStudyPlanClick treats 0 as no
     * lessons left.
     */
    private var remainLessonCount = 0

    /**
     * Written by showBindTip and updateContent and read by applyStyle, so whichever writer ran
     * last decides the entrance.
     */
    private var coursePlanVisible = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Runs for every constructor, because both secondary constructors delegate to the primary
        // one.
        initView()
    }

    override fun getView(): View {
        return this
    }

    private var listener: BindWeiXinOnClickListener? = null

    private fun initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout. The
        // cast throws if the layout yields a different binding class.
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.appointment_appointment_list_header_junior_singapore,
            this,
            true
        ) as AppointmentAppointmentListHeaderJuniorSingaporeBinding

        // Ties the task to a lifecycle owner derived from this view's context, and the listener
        // below receives the finished task.
        HttpTaskBuilder("/kidapi/ugc/curriclum/student/remain/lesson/get")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                parseRemainLessons(it)
            }
            .build()
    }

    // Keeps the first positive remaining lesson count from the response
    private fun parseRemainLessons(task: HttpTask) {
        task.result.apply {
            if (success) {
                // A failed result or a missing "ent" array leaves remainLessonCount unchanged.
                data.optJSONArray("ent")?.apply {
                    val count = length()
                    if (count > 0) {
                        for (i in 0 until count) {
                            val item = getJSONObject(i)
                            // optInt reads a missing or non-numeric "remain" as 0, which the loop
                            // skips. For example, entries 0, 3 and 5 give a count of 3.
                            val remainLesson = item.optInt("remain")
                            if (remainLesson > 0) {
                                remainLessonCount = remainLesson
                                // Returns from parseRemainLessons itself, because apply is inline,
                                // so later entries are never read.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showBindTip(visible: Boolean, text: String?) {
        coursePlanVisible = visible
        // A null or empty text hides the group even when visible is true, yet coursePlanVisible
        // still keeps true.
        if (coursePlanVisible && !TextUtils.isEmpty(text)) {
            binding?.coursePlan?.groupNextPlan?.apply {
                this.visibility = View.VISIBLE
            }
        } else {
            binding?.coursePlan?.groupNextPlan?.apply {
                this.visibility = View.GONE
            }
        }
        // The text is set whether or not the group is shown.
        binding?.coursePlan?.tvNextPlan?.setText(text)
        // Each call replaces the earlier click listener instead of adding another.
        binding?.coursePlan?.tvSetNextPlan?.setOnClickListener {
            onNextCoursePlanClick(it)
        }
    }


    @SensorsDataInstrumented
    private fun onNextCoursePlanClick(view: View){
        var url = "${RendaVelShareUrlSuffix.baseUrl(false)}/main/preparation/setclassschedule/"
        RouterConstants.openUrl(null,
            url)
    }

    override fun applyStyle(context: Context?, hasClassEntrance: Boolean) {
        // A null context changes nothing and leaves the earlier visibility in place. Otherwise, no
        // class entrance hides both containers, a visible course plan shows reserve, and anything
        // else shows trial.
        if (context != null) {
            if (!hasClassEntrance) {
                binding?.trialContainer?.apply {
                    visibility = View.GONE
                }
                binding?.reserveContainer?.apply {
                    visibility = View.GONE
                }
            } else {
                if (coursePlanVisible) {
                    binding?.trialContainer?.apply {
                        visibility = View.GONE
                    }
                    binding?.reserveContainer?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            onReserveWithContextClick(context, it)
                        }
                    }
                } else {
                    binding?.trialContainer?.apply {
                        visibility = View.VISIBLE
                    }
                    binding?.reserveContainer?.apply {
                        visibility = View.GONE
                    }
                    // The trial click is handled by tvApplyTrial, not by the trial container.
                    binding?.tvApplyTrial?.apply {
                        setOnClickListener {
                            onFreeTrialClick(context, it)
                        }
                    }
                }
            }
        }
    }

    override fun updateContent(
        hasNote: Boolean,
        hasBindWeiXin: Boolean?,
        bindWeiXinTip: String?,
        weixinNumber: String?,
        createdLesson: Int,
        weixinQrCodeUrl: String?,
        bindExplain: String?,
        showStudyTrackPlan: Boolean
    ) {
        // Overwrites any value left by showBindTip.
        coursePlanVisible = hasNote
        binding?.coursePlan?.groupCoursePlan?.apply {
            visibility = if (hasNote) View.VISIBLE else View.GONE
        }

        binding?.coursePlan?.llStudyPlan?.setOnClickListener {
            onStudyPlanClick(it)
        }
        binding?.coursePlan?.llReserve?.setOnClickListener {
            onReserveClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onFreeTrialClick(context: Context, view: View) {
        UMAnalyticsHelper.reportEventWithTag(
            context,
            "my_reserve",
            "申请试听课点击"
        )
        // Fills the template's placeholders in order with the user id and the fixed number, using
        // the default locale.
        val url = String.format(
            Locale.getDefault(),
            RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(),
            AccountHelper.getAccount2().userId(),
            8042
        )
        // Opens the formatted url through the webview route, passing it as the "url" extra.
        ARouter.getInstance().build("/webview/web/webview").withString("url", url).navigation()
    }

    @SensorsDataInstrumented
    private fun onStudyPlanClick(view: View){
        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-固定预约点击")
        // If no positive count has arrived, this shows a toast instead of opening the study plan.
        if (remainLessonCount > 0) {
            // as? gives null when the view's context is not an Activity.
            RouterConstants.navigate(context as? Activity, "/junior_appointment/parent/studyplan")
        } else {
            RendavelToastUtils.showLongToast("所有课程已学习完毕，联系课程顾问为宝贝定制进阶学习计划吧~")
        }
    }

    @SensorsDataInstrumented
    private fun onReserveWithContextClick(context: Context, view: View){
        // Only a FragmentActivity context opens the appointment, and any other context ignores the
        // click.
        if(context is FragmentActivity){
            openSingleClassAppointment(context)
        }
    }

    @SensorsDataInstrumented
    private fun onReserveClick(view:View) {
        // Uses the view's own context, unlike onReserveWithContextClick, which uses the context
        // passed to applyStyle.
        if (context is FragmentActivity) {
            openSingleClassAppointment(context as FragmentActivity)
        }
    }

    private fun openSingleClassAppointment(activity: FragmentActivity) {
        val param = Param().apply {
            // The "method" entry tells the course route which appointment flow to open.
            put("method", "singleClassAppointment")
        }
        RouterConstants.navigate(
            activity,
            "/junior_appointment/service/appointment/course",
            param
        )
    }

    override fun setBindWeiXinOnClickListener(listener: BindWeiXinOnClickListener) {
        this.listener = listener
    }

    override fun setText(text: CharSequence?) {
        binding?.tvTitle?.setText(text)
    }
}
