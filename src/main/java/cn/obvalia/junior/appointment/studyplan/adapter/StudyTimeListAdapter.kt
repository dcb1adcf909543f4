/*
 * Lists a teacher's bookable time slots from teacherTime.items, followed by one tip footer when
 * there is at least one slot. Each slot row is drawn as reserved, selected or open, and only open
 * rows take a click. That click works out the planned time from the slot stamp and the plan's
 * start stamp, asks for confirmation in a dialog, and then sends a hold request through
 * StudyPlanOperation. A successful hold runs the caller's onAddSuccess callback.
 */
package cn.obvalia.junior.appointment.studyplan.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.SDAlertDlg
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.studyplan.model.TeacherTime
import cn.obvalia.junior.appointment.studyplan.model.TeacherTimeItem
import cn.obvalia.junior.appointment.studyplan.viewmodel.StudyPlanOperation
import cn.obvalia.junior.appointment.studyplan.viewmodel.StudyPlanViewModel
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.TimeUtil
import java.text.SimpleDateFormat

/**
 * @Description: 时间选择页面
 */
class StudyTimeListAdapter internal constructor(
    private val viewModel: StudyPlanViewModel,
    private var servicerProfile: ServicerProfile?,
    var teacherTime: TeacherTime,
    private var studyPlanType: Int,
    private var planId: Long,
    private var onAddSuccess: (() -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With no slots the list is empty rather than a lone footer; otherwise one extra position is
     * added for the footer, e.g. 6 slots give 7 rows.
     */
    override fun getItemCount(): Int {
        if (teacherTime.items.size > 0) {
            return teacherTime.items.size + 1
        }
        return teacherTime.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions below items.size are slot rows (type 2), and the single position after them is
        // the footer (type 1).
        return if (position < teacherTime.items.size) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders have nothing to bind, so only slot holders are filled from the items
        // list.
        if (holder is ViewHolder) {
            (holder as ViewHolder).bind(teacherTime.items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 builds the footer holder; any other type builds a slot holder.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.parent_activity_study_plan_tip, parent, false)
            return FooterViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.parent_teacher_time_item, parent, false)

        // The holder keeps the start stamp and the adapter's current settings as they are at
        // creation, so a later reassignment of teacherTime or of the adapter's fields is not seen
        // by holders already built.
        return ViewHolder(
            view,
            servicerProfile,
            teacherTime.startexecstamp,
            viewModel,
            studyPlanType,
            planId,
            onAddSuccess
        )
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ViewHolder(
        itemView: View,
        var servicerProfile: ServicerProfile?,
        val startExecStamp: Long,
        viewModel: StudyPlanViewModel,
        val studyPlanType: Int,
        var planId: Long,
        var onAddSuccess: (() -> Unit)?
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up on every bind, and each branch sets the background, text colour and
         * click listener, so a recycled row keeps none of its previous state.
         */
        fun bind(item: TeacherTimeItem) {
            val tvTeacherTime: TextView = itemView.findViewById(R.id.tvTeacherTime)
            val constraintLayoutTime: View = itemView.findViewById(R.id.clTeacherTime)
            val tvReserved: TextView = itemView.findViewById(R.id.tvReserved)

            // The slot stamp is scaled by 1000 before being formatted as hours and minutes.
            tvTeacherTime.text = TimeUtil.formatTime(item.startstamp * 1000, "HH:mm")
            when {
                // Any positive peer marks the slot as already reserved: greyed out, labelled and
                // not clickable. Zero or a negative peer goes to the selectable branches.
                item.peer > 0L -> {
                    constraintLayoutTime.background =
                        itemView.context.getDrawable(R.drawable.bg_reserve)
                    tvTeacherTime.setTextColor(itemView.context.resources.getColor(R.color.c_999999))
                    tvReserved.visibility = View.VISIBLE
                    constraintLayoutTime.setOnClickListener(null)
                }
                else -> {
                    tvReserved.visibility = View.GONE
                    // A selected slot is highlighted and its listener cleared, so tapping it does
                    // nothing.
                    if (item.select) {
                        // 选中样式
                        constraintLayoutTime.background =
                            itemView.context.getDrawable(R.drawable.parent_bg_teacher_schedule_time_select)
                        tvTeacherTime.setTextColor(itemView.context.resources.getColor(R.color.c_ffffffff))
                        constraintLayoutTime.setOnClickListener(null)
                    } else {
                        constraintLayoutTime.background =
                            itemView.context.getDrawable(R.drawable.parent_bg_teacher_schedule_time)
                        tvTeacherTime.setTextColor(itemView.context.resources.getColor(R.color.c_5a73ff))
                        // Only an open, unselected slot gets a listener that can start the add
                        // flow.
                        constraintLayoutTime.setOnClickListener {
                            // planTime is formatted below as epoch milliseconds and sent to the
                            // request as seconds (planTime / 1000).
                            val planTime: Long = TimeUtils.calculatePlanTime(
                                item.startstamp,
                                startExecStamp
                            )
                            // Both patterns use the device's default locale and time zone, so the
                            // weekday name in time follows the device language.
                            val date = SimpleDateFormat("yyyy-MM-dd").format(planTime)

                            val time = SimpleDateFormat("E HH:mm").format(planTime)

                            // The dialog text is filled with the date, the teacher's name and the
                            // weekday-and-time string.
                            val content = itemView.context.getString(
                                R.string.study_plan_hint_dialog_content,
                                date,
                                servicerProfile?.name,
                                time
                            )
                            // Nothing is sent when the dialog is dismissed with yes false; the
                            // request goes out only after confirmation.
                            SDAlertDlg.show(
                                itemView.context.getString(R.string.study_plan_add),
                                content, itemView.context as Activity?
                            ) { yes: Boolean ->
                                if (yes) {

                                    // A missing profile sends teacher id 0, a plan type of -1 is
                                    // sent as 5, and the planned time goes in seconds, e.g.
                                    // 1700000000000 ms becomes 1700000000.
                                    StudyPlanOperation.holdStudyPlanStamp(
                                        HttpTaskBuilder.toLifecycleOwner(itemView.context),
                                        planId,
                                        servicerProfile?.userId ?: 0L,
                                        if (studyPlanType == -1) 5 else studyPlanType,
                                        planTime / 1000
                                    ) { success, info ->
                                        if (success) {
                                            // On success only the callback runs; the list itself
                                            // is not changed here, so any refresh of the slots is
                                            // left to that callback.
                                            onAddSuccess?.invoke()
                                        } else {
                                            // On failure the returned info text is shown to the
                                            // user as a long toast.
                                            RendavelToastUtils.showLongToast(info)
                                        }
                                    }
                                }
                            }.setCancelText(itemView.context.getString(R.string.cancel))
                                .setConfirmText(itemView.context.getString(R.string.study_plan_hint_dialog_confirm))
                        }
                    }
                }
            }
        }

    }

    companion object

}
