/*
 * Row data for one list entry, where only route can be reassigned and the defaults describe an
 * empty entry with id -1.
 */
package com.rendavel.my.adapter

import com.obvalia.log.Param

data class MineNormalModel(
    val id: Int = -1,
    val resId: Int = 0,
    val iconUrl: String = "",
    val title: String = "",
    var route: String = "",
    val routeParam: Param = Param(),
    val showStarNotice: Boolean = false,
    val logTag: String = "",
    val isLottie: Boolean = false
)
