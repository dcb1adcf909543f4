package com.obvalia.learning.chart.main

import android.view.View
import com.obvalia.learning.chart.model.ChartItem

/**
 * Callbacks for the chart screen: refresh, selection by position, guide tap and item tap.
 */
interface LearningChartItemClickListener {
    fun onRefresh()
    fun onItemSelected(position:Int)
    fun onGuideClick()
    fun onItemClick(item:ChartItem,view:View)
}
