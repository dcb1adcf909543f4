/*
 * Builds, in code, a centred horizontal row of three labels, each with a coloured dot, one per
 * slot state; all sizes are dp values scaled by screen density.
 */
package com.obvalia.base.appointment.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obvalia.base.appointment.R

/**
 * Legend under a timetable: what the slot colours mean (open, booked by me, taken).
 */
class ScheduleStatusDescribeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // 12dp padding on every side; at density 2 that is 24px.
        val padding = (resources.displayMetrics.density * 12).toInt()
        setPadding(padding, padding, padding, padding)
        // The colours are ARGB literals, which Kotlin types as Long, so toInt() is needed.
        addItem(0xFF88DB21.toInt(), R.string.schedule_status_open)
        addItem(0xFFFF8000.toInt(), R.string.schedule_status_mine)
        addItem(0xFFCCCCCC.toInt(), R.string.schedule_status_taken)
    }

    private fun addItem(color: Int, textRes: Int) {
        val text = TextView(context)
        val dot = GradientDrawable()
        dot.shape = GradientDrawable.OVAL
        dot.setColor(color)
        // The 8dp dot size also sets the 4dp gap to the text and the 8dp margins on each side, so
        // neighbouring labels sit 16dp apart.
        val size = (resources.displayMetrics.density * 8).toInt()
        dot.setSize(size, size)
        text.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null)
        text.compoundDrawablePadding = size / 2
        text.textSize = 12f
        text.setText(textRes)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.marginStart = size
        params.marginEnd = size
        addView(text, params)
    }
}
