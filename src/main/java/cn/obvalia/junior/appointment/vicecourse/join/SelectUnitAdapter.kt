/*
 * Shows a list of ViceCourseUnit items through MultiTypeAdapter with a single row layout. Each
 * bound row receives its unit and the adapter's click presenter. Its title color then shows
 * whether that unit is marked selected.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import android.content.Context

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding

import cn.obvalia.junior.appointment.BR
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemSelectUnitBinding
import cn.obvalia.junior.appointment.model.ViceCourseUnit

import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class SelectUnitAdapter(context: Context?, list: ObservableArrayList<ViceCourseUnit>) :
    MultiTypeAdapter<ViceCourseUnit>(context, list) {

    init {
        // View type 0 is the only type registered, so all rows share this layout.
        registerLayout(0, R.layout.junior_appointment_view_item_select_unit)
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: ViceCourseUnit?) {
        holder.binding.setVariable(BR.unit, item)
        holder.binding.setVariable(BR.presenter, itemClickPresenter)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (context != null) {
            // True colors the title c_5a73ff, while false or null gives c_333333. Both cases set
            // the color, so a recycled row never shows the previous unit's state. When context is
            // null, nothing is restyled.
            if (getItem(position)?.selected != null && getItem(position)?.selected!!) {
                (holder.binding as JuniorAppointmentViewItemSelectUnitBinding).unitTitle.setTextColor(context!!.resources.getColor(R.color.c_5a73ff))
            } else {
                (holder.binding as JuniorAppointmentViewItemSelectUnitBinding).unitTitle.setTextColor(context!!.resources.getColor(R.color.c_333333))
            }
        }

    }

}
