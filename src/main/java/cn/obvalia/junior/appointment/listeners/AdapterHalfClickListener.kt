package cn.obvalia.junior.appointment.listeners

import com.obvalia.log.Param

/**
 * Taps of the pad appointment card that open a route: the host opens {@code route} with
 * {@code params}; tag names the tap for reporting.
 */
interface AdapterHalfClickListener {
    fun onRouteClick(route: String, params: Param, tag: String)

    /** A tap on an item; the same as onRouteClick. */
    fun onItemClick(route: String, params: Param, tag: String) {
        onRouteClick(route, params, tag)
    }
}
