package com.obvalia.learning.chart.main

import android.view.View
import com.obvalia.learning.chart.model.ChartItem

/**
 * Callbacks for the chart screen: refresh, selection of a unit (its unit number), guide tap and item tap.
 */
interface LearningChartItemClickListener {
    fun onRefresh()
    fun onItemSelected(unit:Int)
    fun onGuideClick()
    fun onItemClick(item:ChartItem,view:View)
}
