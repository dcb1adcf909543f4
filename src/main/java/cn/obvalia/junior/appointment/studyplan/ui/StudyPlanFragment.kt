/*
 * Lists the study plans from the StudyPlanViewModel and opens the editor for a tapped plan's
 * teacher. initViews sets up a RecyclerView whose PlanAdapter reads the shared plans list, then
 * observes getStudyPlans. Each update refills plans in place, toggles the empty text and redraws
 * every row. loadData calls loadLessonTable on the view model.
 */
package cn.obvalia.junior.appointment.studyplan.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ParentFragmentStudyPlanBinding
import cn.obvalia.junior.appointment.databinding.ParentStudyPlanBinding
import cn.obvalia.junior.appointment.studyplan.model.StudyPlan
import cn.obvalia.junior.appointment.studyplan.viewmodel.StudyPlanViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.profile.profile.ServicerProfile

/**
 * The kid's study plans (fixed weekly lessons): each plan with its teacher and its booked times.
 * Tapping a plan opens its editing page for that teacher.
 */
@Route(path = "/junior_appointment/parent/studyplan/outer")
class StudyPlanFragment : BaseFragment<ParentFragmentStudyPlanBinding>() {

    @JvmField
    @Autowired(name = "fragmentShowNavBar")
    var fragmentShowNavBar = true

    private lateinit var viewModel: StudyPlanViewModel
    /**
     * One list shared by the observer and PlanAdapter. It is cleared and refilled, never replaced,
     * so the adapter reads the current data.
     */
    private val plans = ArrayList<StudyPlan>()

    override fun getLayoutResId(): Int {
        return R.layout.parent_fragment_study_plan
    }

    override fun getNavBar(): View? {
        return dataBindingView.navBar
    }

    override fun initData(): Boolean {
        // Injection comes before initViews reads fragmentShowNavBar; until then it holds true.
        ARouter.getInstance().inject(this)
        viewModel = RendaVelViewModel.obtain(requireActivity().application, this,
            StudyPlanViewModel::class.java, this)
        return true
    }

    override fun initViews() {
        dataBindingView.navBar.visibility = if (fragmentShowNavBar) View.VISIBLE else View.GONE
        dataBindingView.rvPlans.layoutManager = LinearLayoutManager(context)
        dataBindingView.rvPlans.adapter = PlanAdapter()
        viewModel.getStudyPlans().observe(this) { list ->
            plans.clear()
            // A null update leaves the list empty, which then shows tvEmpty.
            list?.let { plans.addAll(it) }
            dataBindingView.tvEmpty.visibility = if (plans.isEmpty()) View.VISIBLE else View.GONE
            // The whole list may differ, so every row is rebound rather than changed one by one.
            dataBindingView.rvPlans.adapter?.notifyDataSetChanged()
        }
    }

    override fun loadData() {
        viewModel.loadLessonTable()
    }

    private fun openPlan(plan: StudyPlan) {
        // Only the plan's teacher reaches the editor: a missing Teaid becomes 0, and the plan's
        // avatar is passed in two argument positions.
        val teacher = ServicerProfile(MemberInfo(plan.Teaid ?: 0L, plan.name, plan.avatar, plan.avatar, 0))
        ARouter.getInstance().build("/junior_appointment/parent/studyplanedit")
            .withSerializable("servicerProfile", teacher)
            .navigation(activity)
    }

    private inner class PlanAdapter : RecyclerView.Adapter<PlanHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanHolder {
            return PlanHolder(ParentStudyPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = plans.size

        override fun onBindViewHolder(holder: PlanHolder, position: Int) {
            val plan = plans[position]
            holder.binding.tvPlanTitle.text = plan.title
            holder.binding.tvPlanTeacher.text = plan.name
            // Each schedule's Holddesc goes on its own line, with null ones skipped. Descriptions
            // A, null, B give two lines, A and B; no schedule list gives empty text.
            holder.binding.tvPlanTimes.text =
                plan.Lessonschedulelist?.mapNotNull { it.Holddesc }?.joinToString("\n") ?: ""
            // The listener is set on every bind, so a recycled row opens the plan it now shows.
            holder.itemView.setOnClickListener { openPlan(plan) }
        }
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach its text views.
     */
    private class PlanHolder(val binding: ParentStudyPlanBinding) : RecyclerView.ViewHolder(binding.root)
}
