/*
 * Shows a list of OpenTime items through the shared MultiTypeAdapter base, which uses a single
 * registered row layout. bindItem passes each item and the adapter's click presenter into the row
 * binding. onBindViewHolder then restyles the time text as selected or unselected, based on the
 * item's selected flag.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import android.content.Context

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding

import cn.obvalia.junior.appointment.BR
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemItemSelectDateBinding
import cn.obvalia.junior.appointment.model.OpenTime

import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class SelectTimeAdapter(context: Context?, list: ObservableArrayList<OpenTime>) :
    MultiTypeAdapter<OpenTime>(context, list) {

    init {
        // Only view type 0 is registered, so every row inflates this one layout.
        registerLayout(0, R.layout.junior_appointment_view_item_item_select_date)
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: OpenTime?) {
        holder.binding!!.setVariable(BR.time, item)
        holder.binding!!.setVariable(BR.presenter, itemClickPresenter)
    }

    /**
     * Runs the base binding first and then styles the row. Both branches set the background and
     * the text color, so a recycled row never keeps the previous item's selected look. When
     * context is null, no styling is applied.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (context != null) {
            // A null selected flag counts as unselected. True gives the filled drawable and white
            // text; false or null gives the bordered drawable and c_5a73ff text.
            if (getItem(position)?.selected != null && getItem(position)?.selected!!) {
                (holder.binding as JuniorAppointmentViewItemItemSelectDateBinding).timeText.background =
                    context!!.getDrawable(R.drawable.bg_corner_5a73ff_10)
                (holder.binding as JuniorAppointmentViewItemItemSelectDateBinding).timeText.setTextColor(
                    context!!.resources.getColor(
                        R.color.white
                    )
                )
            } else {
                (holder.binding as JuniorAppointmentViewItemItemSelectDateBinding).timeText.background =
                    context!!.getDrawable(R.drawable.bg_corner_border_5a73ff_10)
                (holder.binding as JuniorAppointmentViewItemItemSelectDateBinding).timeText.setTextColor(
                    context!!.resources.getColor(
                        R.color.c_5a73ff
                    )
                )
            }
        }
    }
}
