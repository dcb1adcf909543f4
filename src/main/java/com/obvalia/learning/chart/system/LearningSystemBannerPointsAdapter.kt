/*
 * Draws one dot per banner page in a horizontal list, showing the selected dot in the bright
 * drawable and the rest in the faded one. The activity calls setPoints once the level list arrives
 * and setSelectedIndex on every page change; both redraw all the dots.
 */
package com.obvalia.learning.chart.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.learning.chart.R

class LearningSystemBannerPointsAdapter : RecyclerView.Adapter<LearningSystemBannerPointsAdapter.ViewHolder>() {

    /**
     * The number of dots; it is 0 until setPoints runs, so the list starts empty.
     */
    private var pointCount: Int = 0

    /**
     * Not checked against pointCount; an out-of-range value leaves every dot faded.
     */
    private var selectedIndex: Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setSelected(position == selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.learning_chart_item_system_banner_point, parent, false)
        return ViewHolder(itemView)
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun setPoints(pointCount: Int, selectedIndex: Int) {
        this.pointCount = pointCount
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pointCount

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setSelected(selected: Boolean) {
            itemView.findViewById<ImageView>(R.id.imgPoint)
                .setImageResource(
                    if (selected)
                        R.drawable.learning_chart_item_banner_point_white
                    else
                        R.drawable.learning_chart_item_banner_point_white_40
                )
        }
    }
}
