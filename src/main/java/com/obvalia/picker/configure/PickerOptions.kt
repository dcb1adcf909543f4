/*
 * Carries the settings of a wheel date picker and builds them through a nested Builder. Every
 * property has a private setter, so values come only from defaults or from build(), which copies
 * each Builder field onto a new instance. The Builder has setters only for divider visibility,
 * selected date, min and max dates, label visibility and cyclic scrolling, and its other fields
 * keep their declared defaults. Calendar objects are stored by reference, so a later change to a
 * Calendar passed to the Builder also changes the built options.
 */
package com.obvalia.picker.configure

import android.graphics.Typeface
import com.obvalia.picker.listener.ISelectTimeCallback
import com.obvalia.picker.view.WheelView.DividerType
import com.obvalia.utils.LogEx
import java.util.Calendar
import java.util.Date

/**
 * The private constructor leaves Builder.build() as the way to get an instance from outside the
 * class.
 */
class PickerOptions private constructor() {


    var startDate: Calendar? = null
        private set
    var endDate: Calendar? = null
        private set
    /**
     * Defaults to the moment the options object was created.
     */
    var selectedDate: Calendar = Calendar.getInstance()
        private set
    var labelVisible = true
        private set
    var dividerVisible = true
        private set

    var textColorOut = -0x333334
        private set
    var textColorCenter = -0xaaaaab
        private set
    var lineSpacingMultiplier = 0.5f
        private set
    /*分割线颜色*/
    var dividerColor = -0xf0f10
        private set
    var itemHeightScale = 3.5f
        private set
    /**
     * Private with no getter, so the typeface set by build() is readable only inside this class.
     */
    private var typeface: Typeface? = Typeface.MONOSPACE
    var dividerType: DividerType = DividerType.FILL
        private set
    var itemsVisible = 3
        private set
    var textSize = 16f
        private set
    var drawCenterLabel = true
        private set

    var cyclic = false
        private set
    var outSideCancelable = false
        private set
    var timeSelectListener: ISelectTimeCallback? = null
        private set
    // Not set by Builder: the wheels keep these defaults.
    var isAlphaGradient = false
        private set
    var dividerWidth = 1f
        private set
    var is24Hour = true
        private set
    var isHalfHour = false
        private set

    class Builder {
        private var startDate: Calendar? = null
        private var endDate: Calendar? = null
        private var selectedDate = Calendar.getInstance()
        private var labelVisible = true
        private var dividerVisible = true
        private var textColorOut = -0x333334
        private var textColorCenter = -0xaaaaab
        private var dividerColor = -0xf0f10
        private var itemHeightScale = 3.5f
        private var typeface = Typeface.MONOSPACE
        private var dividerType = DividerType.FILL
        private var itemsVisible = 3
        private var textSize = 16f
        private var lineSpacingMultiplier = 0.5f
        private var drawCenterLabel = true

        private var cyclic = false
        private var outSideCancelable = false
        private var timeSelectListener: ISelectTimeCallback? = null
        /**
         * 设置控件是否显示
         *
         * @param visible 显示/隐藏
         * return
         */
        fun setDividerVisible(visible: Boolean): Builder {
            this.dividerVisible = visible
            return this
        }


        /**
         * 设置默认选中的时间
         *
         * @param initila 默认选中的时间
         * return
         */
        fun setSelectedDate(initila: Calendar): Builder {
            this.selectedDate = initila
            return this
        }

        /**
         * Wraps the Date in a fresh Calendar, then passes it through the Calendar overload, which
         * stores that same object.
         */
        fun setSelectedDate(initila: Date): Builder {
            this.selectedDate = Calendar.getInstance()
            selectedDate.setTime(initila)
            setSelectedDate(selectedDate)
            return this
        }

        /**
         * 设置选择器可选时间的最大值
         *
         * @param maxCal 最大值
         * return
         */
        fun setMaxDate(maxCal: Calendar): Builder {
            // Years above 2100 are pulled back to year 2100, month index 11 (Calendar months start
            // at 0, so this is December), day 30, at 11:59, while seconds and milliseconds are
            // kept. The passed Calendar itself is changed.
            if (maxCal.get(Calendar.YEAR) > 2100) {
                maxCal.set(2100, 11, 30, 11, 59)
            }
            this.endDate = maxCal
            return this
        }

        /**
         * The overload call replaces the first endDate assignment with the same Calendar after
         * clamping; since this Calendar is new, the caller's Date is not touched.
         */
        fun setMaxDate(maxDate: Date): Builder {
            val calendar = Calendar.getInstance()
            calendar.setTime(maxDate)
            this.endDate = calendar
            setMaxDate(calendar)
            return this
        }

        /**
         * 设置选择器可选时间的最小值
         *
         * @param minCal 最小值
         * return
         */
        fun setMinDate(minCal: Calendar): Builder {
            // Years below 1900 become year 1900, month index 0, day 1, at 01:01, changing the
            // passed Calendar in place.
            if (minCal.get(Calendar.YEAR) < 1900) {
                minCal.set(1900, 0, 1, 1, 1)
            }
            this.startDate = minCal
            return this
        }

        fun setMinDate(minDate: Date): Builder {
            val calendar = Calendar.getInstance()
            calendar.setTime(minDate)
            setMinDate(calendar)
            return this
        }

        fun setShowLabel(visible: Boolean): Builder {
            this.labelVisible = visible
            return this
        }

        /**
         * 设置滚轮循环滚动
         *
         * @param cyclic 是否循环滚动
         * return
         */
        fun setCyclic(cyclic: Boolean): Builder {
            this.cyclic = cyclic
            return this
        }

        /**
         * 创建PickerOptions
         * return
         */
        fun build(): PickerOptions {
            // The range is checked only when both bounds are set. If the start is later than the
            // end, the error is logged and a fresh default PickerOptions is returned, so every
            // Builder value, including the selected date and the cyclic flag, is dropped.
            if (startDate != null && endDate != null) {
                if (startDate!!.timeInMillis > endDate!!.timeInMillis) {
                    LogEx.error( "startDate can't be later than endDate")
                    return PickerOptions()
                }
            }
            val options = PickerOptions()
            options.selectedDate = selectedDate
            options.labelVisible = labelVisible
            options.dividerColor = dividerColor
            options.dividerType = dividerType
            options.startDate = startDate
            options.endDate = endDate
            options.typeface = typeface
            options.dividerVisible = dividerVisible
            options.outSideCancelable = outSideCancelable
            options.itemsVisible = itemsVisible
            options.itemHeightScale = itemHeightScale
            options.textColorCenter = textColorCenter
            options.textColorOut = textColorOut
            options.cyclic = cyclic
            options.textSize = textSize
            options.timeSelectListener = timeSelectListener
            options.lineSpacingMultiplier = lineSpacingMultiplier
            options.drawCenterLabel = drawCenterLabel
            return options
        }
    }
}
