/*
 * Hosts a time wheel picker, mirroring the date picker: it inflates the time layout into this
 * frame and owns one TimeWheelHelper. setPickerOptions sets the range before initializing the
 * wheels, then applies styling, spacing and the selection callback in the same order as the date
 * view.
 */
package com.obvalia.picker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.obvalia.picker.R
import com.obvalia.picker.configure.PickerOptions
import com.obvalia.picker.helper.TimeWheelHelper

class TimePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.view_time_picker, this)
    private val wheelHelper = TimeWheelHelper()
    /**
     * Internal, so only code in this module can reach the configured helper after
     * setPickerOptions.
     */
    internal val dateWheelHelper: TimeWheelHelper
        get() = wheelHelper

    fun setPickerOptions(option: PickerOptions) {
        wheelHelper.setDateRange(option.startDate, option.endDate)
        // Unlike the date view, the whole selected Calendar is passed, together with the 24-hour
        // and half-hour flags from the options.
        wheelHelper.initWheels(
            contentView,
            option.selectedDate,
            option.is24Hour,
            option.isHalfHour
        )
        wheelHelper.setAlphaGradient(option.isAlphaGradient)
        wheelHelper.setTextSize(option.textSize)
        wheelHelper.setCyclic(option.cyclic)
        wheelHelper.setDividerColor(option.dividerColor)
        wheelHelper.setDividerType(option.dividerType)
        wheelHelper.setVisibleItemCount(option.itemsVisible)
        wheelHelper.setLineSpacing(option.lineSpacingMultiplier)
        wheelHelper.setCenterTextColor(option.textColorCenter)
        wheelHelper.setOuterTextColor(option.textColorOut)
        wheelHelper.setSelectTimeCallback(option.timeSelectListener)
        wheelHelper.setDividerWidth(option.dividerWidth)
    }
}
