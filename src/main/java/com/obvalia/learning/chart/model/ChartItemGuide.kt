package com.obvalia.learning.chart.model

/**
 * 引导 item 数据
 */
data class ChartItemGuide(private val guideTitle:String, private val guideBackground:String,
                          private val guideRoute:String) : ChartItem(ChartItemType.GUIDE,guideTitle,guideBackground,guideRoute)
