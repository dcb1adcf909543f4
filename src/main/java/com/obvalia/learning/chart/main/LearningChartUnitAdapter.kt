/*
 * Shows course units as a row of "Unit N" labels and marks one selected position with a
 * highlighted background, white text and a visible arrow. A tap on a label sends that unit number
 * to itemClickListener. setSelectedPosition moves the mark and rebinds all rows. Binding the
 * selected row also passes its label view and unit to itemClickPresenter, so the presenter hears
 * of the selection each time that row is bound.
 */
package com.obvalia.learning.chart.main

import android.content.Context
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.databinding.LearningChartItemUnitBinding
import com.obvalia.learning.chart.model.CourseUnit
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

/**
 * 单元 Adapter
 */
class LearningChartUnitAdapter(context: Context,list: ObservableArrayList<CourseUnit>) : MultiTypeAdapter<CourseUnit>(context,list) {
    /**
     * Row index into the list, not a unit number. The first row starts out selected.
     */
    private var selectedPosition = 0
    var itemClickListener: LearningChartUnitItemClickListener? = null
    init {
        registerLayout(0, R.layout.learning_chart_item_unit)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        if (binding is LearningChartItemUnitBinding) {
            // item!! throws if the list holds null at this position.
            val item = getItem(position)
            binding.tvUnitName.text = "Unit ${item!!.unit}"
            binding.tvUnitName.setOnClickListener {
                itemClickListener?.onUnitClick(item.unit)
            }
            if (selectedPosition == position){
                binding.tvUnitName.setBackgroundResource(R.drawable.learning_chart_top_unit_bg_selected)
                binding.tvUnitName.setTextColor(ResourcesUtils.getColor(context,R.color.white))
                binding.arrowImage.visibility = View.VISIBLE
                // Runs on every bind of the selected row, including when it scrolls back into
                // view, not only on taps.
                itemClickPresenter?.onItemClick(binding.tvUnitName,item)
            }else{
                binding.tvUnitName.setBackgroundResource(R.drawable.learning_chart_top_unit_bg)
                binding.tvUnitName.setTextColor(ResourcesUtils.getColor(context,R.color.c_999999))
                binding.arrowImage.visibility = View.GONE
            }
        }
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: CourseUnit?) {

    }

    fun replaceUnits(courseUnitList: java.util.ArrayList<CourseUnit>) {
        // Replaces the contents in place and leaves selectedPosition unchanged.
        list.clear()
        list.addAll(courseUnitList)
    }

    fun setSelectedPosition(position:Int){
        selectedPosition = position
        // Rebinds every row so that both the old and the new selected rows redraw.
        notifyDataSetChanged()
    }
}
