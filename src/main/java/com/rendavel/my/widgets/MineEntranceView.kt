package com.rendavel.my.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The entrance area of the "my" page. The page tells it its style (mode 2 lays the entries out
 * in one row, any other mode stacks them) and whether the student learns at SS level; the child
 * tagged "ss_level" shows only for SS-level students.
 */
class MineEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var mode = 1
    private var ssLevel = false

    fun getMode(): Int = mode

    fun isSsLevel(): Boolean = ssLevel

    fun setMode(mode: Int) {
        this.mode = mode
        orientation = if (mode == 2) HORIZONTAL else VERTICAL
    }

    fun setSsLevel(ssLevel: Boolean) {
        this.ssLevel = ssLevel
        findViewWithTag<View>("ss_level")?.visibility = if (ssLevel) View.VISIBLE else View.GONE
    }
}
