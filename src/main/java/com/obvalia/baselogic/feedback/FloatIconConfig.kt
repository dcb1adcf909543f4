/*
 * Persists the floating icon's position as two integers in shared preferences through SPUtil; posY
 * defaults to 200 and posX to 100 until written.
 */
package com.obvalia.baselogic.feedback

import com.obvalia.talk.baseservice.util.SPUtil

object FloatIconConfig {
    private const val FLOAT_ICON_POS_Y = "float_icon_pos_y"
    private const val FLOAT_ICON_POS_X = "float_icon_pos_x"
    var posY: Int
        get() = SPUtil.getInt(FLOAT_ICON_POS_Y, 200)
        set(value) {
            SPUtil.putInt(FLOAT_ICON_POS_Y, value)
        }
    var posX: Int
        get() = SPUtil.getInt(FLOAT_ICON_POS_X, 100)
        set(value) {
            SPUtil.putInt(FLOAT_ICON_POS_X, value)
        }
}
