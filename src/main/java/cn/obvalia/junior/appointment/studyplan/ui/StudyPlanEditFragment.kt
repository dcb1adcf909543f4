/*
 * Shows one teacher's free times for a study plan, one weekday at a time. initData injects the
 * arguments and obtains a StudyPlanViewModel. initViews builds seven weekday labels and observes
 * getTeacherTimes, and loadData calls loadCanBindTeacher with the teacher's user id. Each update
 * replaces days and redraws the selected day. That day's list adapter gets the view model,
 * teacher, source and kid, and its callback runs loadData again.
 */
package cn.obvalia.junior.appointment.studyplan.ui

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ParentFragmentStudyPlanEditBinding
import cn.obvalia.junior.appointment.studyplan.adapter.StudyTimeListAdapter
import cn.obvalia.junior.appointment.studyplan.model.TeacherTime
import cn.obvalia.junior.appointment.studyplan.viewmodel.StudyPlanViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.profile.profile.ServicerProfile
import java.text.DateFormatSymbols

/**
 * Editing a study plan with one teacher: the teacher's free times of the week, one day at a time
 * (Sunday first); tapping a free time adds it to the plan.
 */
@Route(path = "/junior_appointment/parent/studyplanedit/outer")
class StudyPlanEditFragment : BaseFragment<ParentFragmentStudyPlanEditBinding>() {

    @JvmField
    @Autowired(name = "fragmentShowNavBar")
    var fragmentShowNavBar = true

    @JvmField
    @Autowired(name = "servicerProfile")
    var servicerProfile: ServicerProfile? = null

    @JvmField
    @Autowired(name = "source")
    var source = -1

    @JvmField
    @Autowired(name = "kid")
    var kid = 0L

    private lateinit var viewModel: StudyPlanViewModel
    /**
     * Indexed like the weekday labels: entry 0 belongs to the first label, Sunday.
     */
    private var days: List<TeacherTime> = emptyList()
    /**
     * Kept across updates so a reload redraws the same day; starts at index 0.
     */
    private var selectedDay = 0

    override fun getLayoutResId(): Int {
        return R.layout.parent_fragment_study_plan_edit
    }

    override fun getNavBar(): View? {
        return dataBindingView.navBar
    }

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        viewModel = RendaVelViewModel.obtain(requireActivity().application, this,
            StudyPlanViewModel::class.java, this)
        return true
    }

    override fun initViews() {
        dataBindingView.navBar.visibility = if (fragmentShowNavBar) View.VISIBLE else View.GONE
        dataBindingView.tvTeacherName.text = servicerProfile?.name ?: ""
        dataBindingView.rvTimes.layoutManager = LinearLayoutManager(context)
        // shortWeekdays is indexed by Calendar day numbers, 1 for Sunday through 7 for Saturday,
        // with an empty entry at 0. Hence day + 1: label 0 shows Sunday's name.
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (day in 0 until 7) {
            val label = TextView(context)
            label.text = names[day + 1]
            label.gravity = Gravity.CENTER
            label.setBackgroundResource(R.drawable.parent_bg_study_plan_weekday)
            label.setOnClickListener { showDay(day) }
            // Width 0 with weight 1 gives the seven labels equal shares of the row.
            dataBindingView.llWeekdays.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        viewModel.getTeacherTimes().observe(this) { list ->
            days = list ?: emptyList()
            showDay(selectedDay)
        }
    }

    override fun loadData() {
        // Without a teacher profile, the request goes out with user id 0.
        viewModel.loadCanBindTeacher(servicerProfile?.userId ?: 0L)
    }

    private fun showDay(day: Int) {
        selectedDay = day
        for (i in 0 until dataBindingView.llWeekdays.childCount) {
            dataBindingView.llWeekdays.getChildAt(i).isSelected = i == day
        }
        // With fewer entries than the tapped index, for example five days and day 6, the highlight
        // moves but the previous adapter and its times stay on screen.
        val teacherTime = days.getOrNull(day) ?: return
        dataBindingView.rvTimes.adapter = StudyTimeListAdapter(viewModel, servicerProfile, teacherTime, source, kid) {
            loadData()
        }
    }
}
