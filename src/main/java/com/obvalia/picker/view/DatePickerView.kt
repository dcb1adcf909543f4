/*
 * Hosts a date wheel picker by inflating the date layout into this frame and owning one
 * DateWheelHelper. setPickerOptions sets the allowed range before the wheels are initialized from
 * the selected date. After that it applies the styling, visible count, spacing and selection
 * callback.
 */
package com.obvalia.picker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.obvalia.picker.R
import com.obvalia.picker.configure.PickerOptions
import com.obvalia.picker.helper.DateWheelHelper
import java.util.Calendar

class DatePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * inflate with this as root attaches the layout and returns this view, and initWheels later
     * searches it for the wheels.
     */
    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.view_date_picker, this)
    private val wheelHelper = DateWheelHelper()
    /**
     * Returns the same helper instance the options were pushed into, so callers read or adjust the
     * wheels configured by setPickerOptions.
     */
    val dateWheelHelper: DateWheelHelper
        get() = wheelHelper

    fun setPickerOptions(option: PickerOptions) {
        val calendar = option.selectedDate
        wheelHelper.setDateRange(option.startDate, option.endDate)
        // Calendar.MONTH is zero-based, so a selected date in March passes 2 here along with the
        // year and day of month.
        wheelHelper.initWheels(
            contentView,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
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
