package com.obvalia.baselogic

/**
 * 主Tab 控制器
 */
interface MainTabController {
    /**
     * 切换Tab
     */
    fun setCurrentItem(index: Int)
}
