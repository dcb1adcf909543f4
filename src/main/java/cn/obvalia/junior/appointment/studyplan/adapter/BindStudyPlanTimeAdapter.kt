/*
 * Binds a list of ScheduleItem rows plus footer rows to two registered layouts through the shared
 * multi-type adapter; every row, footer included, gets its item as time and the adapter's click
 * presenter.
 */
package cn.obvalia.junior.appointment.studyplan.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.obvalia.junior.appointment.BR
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.studyplan.model.ScheduleItem
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class BindStudyPlanTimeAdapter(context: Context, list: ObservableArrayList<Any>) :
    MultiTypeAdapter<Any>(context, list) {

    init {
        registerLayout(0, R.layout.view_item_bind_study_plan_time)
        registerLayout(1, R.layout.view_item_bind_study_plan_time_footer)
    }

    override fun getItemType(item: Any): Int {
        // Anything that is not a ScheduleItem, whatever its class, falls to the footer layout.
        return if (item is ScheduleItem) 0 else 1
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: Any?) {
        holder.binding.setVariable(BR.time, item)
        holder.binding.setVariable(BR.presenter, getItemClickPresenter())
    }
}
