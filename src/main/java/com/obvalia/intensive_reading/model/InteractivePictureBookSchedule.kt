/*
 * Holds one bookable time slot parsed from JSON, with its stamp in seconds and its hot and held
 * flags.
 */
package com.obvalia.intensive_reading.model

import com.obvalia.utils.TimeUtil
import org.json.JSONObject
import java.io.Serializable

class InteractivePictureBookSchedule private constructor() : Serializable {
    var mStamp = 0L
        private set
    var mIsHot = false // 是否抢手
        private set
    /**
     * The setter is public so the schedule list can mark the slot held after a booking.
     */
    var mIsHold = false  // 是否被预约
    /**
     * Converts the seconds stamp to milliseconds before truncating, so slots on the same day share
     * one value.
     */
    val dayBeginning: Long
        get() = TimeUtil.truncateToDay(mStamp * 1000L)

    companion object {
        fun parse(jsonObject: JSONObject): InteractivePictureBookSchedule {
            return InteractivePictureBookSchedule().apply {
                mStamp = jsonObject.optLong("stamp")
                mIsHot = jsonObject.optBoolean("ishot")
                mIsHold = jsonObject.optBoolean("ishold")
            }
        }
    }
}
