/*
 * Pairs a timestamp and hold flag with its HH:mm-formatted label.
 */
package cn.obvalia.junior.appointment.model

import com.obvalia.utils.TimeUtil

class OpenTime(val stamp: Long, val ishold: Boolean) {

    var selected = false

    var formatTime: String? = TimeUtil.formatTime(stamp, "HH:mm")

}
